/*
 * Holds the camera's effect state (style, filter, beauty, shape and cosmetic selections, their
 * intensities, favourites, download progress and catalogue lists) as observable values for the UI.
 * The constructor starts three catalogue loaders, and a background task waits until all three
 * report loaded before restoring settings. Restoring either applies the saved JSON settings file
 * or falls back to the built-in defaults. User actions change the shared maps and then re-publish
 * them with an event. The same state is written back to that file by saveSettingToFile, and a
 * group id of -2 in intensity and selection events stands for the whole set.
 */
package app.beauty.settings;

import com.prilaren.whatsappbeautycam.entity.BeautyItem;
import com.prilaren.whatsappbeautycam.entity.Filter;
import com.prilaren.whatsappbeautycam.entity.FilterGroup;
import com.prilaren.whatsappbeautycam.entity.ShapeItem;
import com.prilaren.whatsappbeautycam.entity.UserAdjustSetting;
import com.prilaren.whatsappbeautycam.entity.cosmetic.Cosmetic;
import com.prilaren.whatsappbeautycam.entity.cosmetic.CosmeticGroup;
import com.prilaren.whatsappbeautycam.entity.cosmetic.CosmeticItem;
import com.prilaren.whatsappbeautycam.entity.style.Style;
import com.prilaren.whatsappbeautycam.entity.style.StyleGroup;
import com.prilaren.whatsappbeautycam.viewmodel.event.AddRemoveFavoriteFilterEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.AddRemoveFavoriteStyleEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.BeautyIntensityUpdateEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.ClickCosmeticGroupEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.ClickFilterGroupEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.ClickStyleGroupEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.CosmeticGroupListUpdateEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.CosmeticIntensityUpdateEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.CosmeticListUpdateEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.FavoriteFilterListUpdateEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.FavoriteStyleListUpdateEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.FilterGroupListUpdateEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.FilterIntensityUpdateEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.FilterListUpdateEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.ResourceDownloadEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedBeautyEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedCosmeticEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedCosmeticGroupEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedFilterEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedFilterGroupEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedShapeEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedShapeGroupEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedStyleEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedStyleGroupEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.ShapeIntensityUpdateEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.ShapeModeUpdateEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.StyleGroupListUpdateEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.StyleIntensityUpdateEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.StyleListUpdateEvent;
import com.prilaren.whatsappbeautycam.viewmodel.observable.DiffData;
import com.prilaren.whatsappbeautycam.viewmodel.observable.ObservableData;
import com.prilaren.whatsappbeautycam.viewmodel.observable.ObservableEvent;
import com.prilaren.whatsappbeautycam.viewmodel.observable.ObservableEvent2;

import app.AppContext;
import app.download2.CosmeticManager;
import app.download2.FilterManager;
import app.download2.StyleManager;
import app.face.geom.FaceUtils;
import app.face.geom.JsonUtil;
import app.analytics.AnalyticsLogger;
import app.media.BeautyItemRegistry;
import app.media.ConfigStore;
import app.media.GpuLevelDetector;
import app.media.ShapeTable;
import app.media.util.ThreadUtils;
import app.ui.loader.CosmeticLoader;
import app.ui.loader.FilterLoader;
import app.ui.loader.StyleLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class EffectSettingsManager {

    /**
     * Lazily created by getInstance; every caller shares this one object and its observable state.
     */
    public static EffectSettingsManager instance;

    /**
     * Built-in intensities keyed by item id and used when no saved settings exist; the reset
     * methods copy these into the live maps rather than sharing them.
     */
    public static final HashMap<Integer, Double> defaultBeautyIntensities = new HashMap<>();
    public static final HashMap<Integer, Double> defaultShapeIntensities = new HashMap<>();
    public static final HashMap<Integer, Double> defaultCosmeticIntensities = new HashMap<>();
    /**
     * Cosmetic ids applied by resetCosmetics and compared as a set by isDefaultCosmeticSet.
     */
    public static final List<Integer> defaultCosmeticIds = new ArrayList<>();

    static {
        defaultBeautyIntensities.put(0, 50d);
        // Beauty item 2 gets a default only when the GPU is not level one, so on such devices
        // resetBeautyIntensities leaves it out of the map entirely.
        if (!GpuLevelDetector.isLevelOne()) {
            defaultBeautyIntensities.put(2, 80d);
        }
        defaultBeautyIntensities.put(1, 80d);
        defaultBeautyIntensities.put(17, 20d);
        defaultBeautyIntensities.put(14, 15d);

        // Shape defaults are keyed by shape item id, not by shape group id.
        defaultShapeIntensities.put(1, 20d);
        defaultShapeIntensities.put(108, 10d);
        defaultShapeIntensities.put(107, 30d);
        defaultShapeIntensities.put(102, 30d);
        defaultShapeIntensities.put(200, 30d);
        defaultShapeIntensities.put(201, 10d);
        defaultShapeIntensities.put(207, 30d);

        defaultShapeIntensities.put(300, 10d);
        defaultShapeIntensities.put(303, 10d);

        defaultShapeIntensities.put(400, 5d);

        // The default cosmetic lives in the group whose default intensity is set on the next line,
        // so resetting ends with that group at 60.
        defaultCosmeticIds.add(101019);
        defaultCosmeticIntensities.put(3600, 60d);
    }

    /**
     * Sets every observable to its "nothing chosen" state, then starts the catalogue loaders, and
     * finally queues a wait-then-restore task; restoring depends on those lists because saved ids
     * are resolved against them.
     */
    public EffectSettingsManager() {
        // 初始化默认值
        styleSelection = new DiffData<>(-1L, SelectedStyleEvent.class);
        // Style and filter use -1 for "none", and the filter group starts at -3, the same value
        // applySetting restores.
        beautySelection = new DiffData<>(0, SelectedBeautyEvent.class);
        shapeGroupSelection = new DiffData<>(1, new SelectedShapeGroupEvent());
        filterGroupSelection = new DiffData<>(-3L, new SelectedFilterGroupEvent());
        filterSelection = new DiffData<>(-1L, SelectedFilterEvent.class);
        cosmeticGroupSelection = new DiffData<>(-3, new SelectedCosmeticGroupEvent());
        // Keyed by cosmetic group id with the chosen cosmetic id as value, so one cosmetic per
        // group can be active at once.
        cosmeticSelection = new ObservableData<>(new HashMap<>(), SelectedCosmeticEvent.class);// multiselect
        shapeSelection = new ObservableData<>(new HashMap<>(), new SelectedShapeEvent());

        // Download observables start at id 0; the two ResourceDownloadEvent arguments differ for
        // each resource kind.
        styleDownloads = new ObservableData<>(0L, new ResourceDownloadEvent(1, 1));
        filterDownloads = new ObservableData<>(0L, new ResourceDownloadEvent(2, 1));
        beautyDownloads = new ObservableData<>(0L, new ResourceDownloadEvent(1, 2));
        cosmeticDownloads = new ObservableData<>(0L, new ResourceDownloadEvent(2, 2));
        beautyGroupDownloads = new ObservableData<>(0, new ResourceDownloadEvent(1, 3));
        shapeGroupDownloads = new ObservableData<>(0, new ResourceDownloadEvent(2, 3));

        // Catalogue lists start empty; the find*ById helpers return null until a loader fills
        // them.
        styleGroupList = new ObservableData<>();
        styleList = new ObservableData<>();
        filterGroupList = new ObservableData<>();
        filterList = new ObservableData<>();
        cosmeticGroupList = new ObservableData<>();
        cosmeticList = new ObservableData<>();

        // Intensity maps are keyed by item or group id and hold percentages, for example 60.0 for
        // a cosmetic whose intensity is 0.6.
        beautyIntensities = new ObservableData<>(new HashMap<>(), BeautyIntensityUpdateEvent.class);
        shapeIntensities = new ObservableData<>(new HashMap<>(), ShapeIntensityUpdateEvent.class);
        filterIntensity = new ObservableData<>(0f, FilterIntensityUpdateEvent.class);
        styleIntensity = new ObservableData<>(0f, StyleIntensityUpdateEvent.class);
        cosmeticIntensities = new ObservableData<>(new HashMap<>(), CosmeticIntensityUpdateEvent.class);

        favoriteFilterIds = new ObservableData<>();
        favoriteStyleIds = new ObservableData<>();

        // Event channels that carry one-off notifications, separate from the state observables
        // above.
        cosmeticIntensityEvents = new ObservableEvent<>();
        beautyIntensityEvents = new ObservableEvent<>();
        shapeIntensityEvents = new ObservableEvent<>();
        shapeModeEvents = new ObservableEvent<>();
        styleGroupClickEvents = new ObservableEvent<>();
        filterGroupClickEvents = new ObservableEvent<>();
        cosmeticGroupClickEvents = new ObservableEvent2<>(ClickCosmeticGroupEvent.class);
        favoriteFilterEvents = new ObservableEvent<>();
        favoriteStyleEvents = new ObservableEvent<>();

        // Together with extraCosmeticCount, tracks which item types of the active full-look
        // cosmetic are still in effect; applyCosmetic maintains both and isCosmeticFullySelected
        // reads them.
        selectedCosmeticTypes = new HashSet<>();
        extraCosmeticCount = 0;

        // Fills shapeSelection with the per-group default shape values before anything reads it.
        resetShapes();

        // One-element arrays so the callbacks and the waiting lambda can share a mutable flag; the
        // waiting task below proceeds only after each is set to true by the callback that receives
        // it.
        boolean[] isStylesLoaded = new boolean[]{false};
        boolean[] isFiltersLoaded = new boolean[]{false};
        boolean[] isCosmeticsLoaded = new boolean[]{false};

        StyleLoader styleLoader = new StyleLoader();
        StyleLoader.StyleCallback cloudCallback = new StyleViewModelRef(this, isStylesLoaded);

        Objects.requireNonNull(styleLoader);
        // Styles load through a message queue, while filters and cosmetics below run through
        // ThreadUtils.execute.
        ThreadUtils.sendMessage(0, () -> {
            styleLoader.load(cloudCallback);
        });

        FilterLoader filterLoader = new FilterLoader();
        FilterLoader.FilterCallback cloudCallback2 = new FilterViewModelRef(this, isFiltersLoaded);

        Objects.requireNonNull(filterLoader);
        ThreadUtils.execute(() -> {
            filterLoader.load(cloudCallback2);
        });


        CosmeticLoader cosmeticLoader = new CosmeticLoader();
        CosmeticLoader.CosmeticCallback cloudCallback3 = new CosmeticViewModelRef(this, isCosmeticsLoaded);

        Objects.requireNonNull(cosmeticLoader);
        ThreadUtils.execute(() -> {
            cosmeticLoader.load(cloudCallback3);
        });

        // 等待所有加载任务完成
        ThreadUtils.execute(() -> {
            // Polls every 10 ms until all three catalogues are marked loaded; if one never
            // reports, settings are never restored.
            while (!isStylesLoaded[0] || !isFiltersLoaded[0] || !isCosmeticsLoaded[0]) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // 所有加载任务完成后，开始处理本地保存的设置
            restoreAsync();
        });
    }

    /**
     * Creates the manager on first call, which also starts loading and restoring.
     */
    public static EffectSettingsManager getInstance() {
        if (instance == null) {
            instance = new EffectSettingsManager();
        }
        return instance;
    }

    /**
     * Runs restoreSavedSetting through the same queue code used for the style loader.
     */
    public void restoreAsync() {
        ThreadUtils.sendMessage(0, this::restoreSavedSetting);
    }

    /**
     * Re-publishes the current state without changing it, so observers can redraw. Whole maps are
     * sent with group -2, and the shape mode from group 1 is re-emitted.
     */
    public void refreshIntensities() {
        // 1. 强度修改
        beautyIntensities.setValue(beautyIntensities.getValue(), new BeautyIntensityUpdateEvent(-2, beautyIntensities.getValue()));
        shapeIntensities.setValue(shapeIntensities.getValue(), new ShapeIntensityUpdateEvent(-2, shapeIntensities.getValue()));

        // 2. 单选项 修改
        Integer t1 = shapeSelection.getValue().get(1);
        // Falls back to shape value 1, the same value resetShapes gives group 1.
        int shapeValue = t1 == null ? 1 : t1;
        shapeModeEvents.setValue(shapeValue, new ShapeModeUpdateEvent(shapeValue), ShapeModeUpdateEvent.class);

        // 3. 多选项修改
        List<Cosmetic> cosmetics = new ArrayList<>(cosmeticSelection.getValue().size());
        // Ids that no longer match a loaded cosmetic are dropped from the event list but stay in
        // the selection map.
        for (Integer cosmeticId : cosmeticSelection.getValue().values()) {
            if (cosmeticId == null) {
                continue;
            }
            Cosmetic cosmetic = findCosmeticById(cosmeticId);
            if (cosmetic != null) {
                cosmetics.add(cosmetic);
            }
        }
        // The event carries resolved Cosmetic objects, while the stored value stays the id map.
        cosmeticSelection.setValue(cosmeticSelection.getValue(), new SelectedCosmeticEvent(-2, cosmetics));

        // 4. 强度修改
        cosmeticIntensities.setValue(cosmeticIntensities.getValue(), new CosmeticIntensityUpdateEvent(-2, cosmeticIntensities.getValue()));
    }

    /**
     * Refills the live map in place, so anything holding the map sees the defaults.
     */
    public void resetBeautyIntensities() {
        Map<Integer, Double> intensities = beautyIntensities.getValue();
        intensities.clear();
        intensities.putAll(defaultBeautyIntensities);
        beautyIntensities.setValue(intensities, new BeautyIntensityUpdateEvent(-2, intensities));
    }

    /**
     * Restores the default cosmetic intensities and clears the full-look tracking, then applies
     * each default cosmetic. The final intensity map is published after every applied or skipped
     * callback has been counted.
     */
    public void resetCosmetics() {
        Map<Integer, Double> intensities = cosmeticIntensities.getValue();
        intensities.clear();
        intensities.putAll(defaultCosmeticIntensities);
        cosmeticIntensities.setValue(intensities, new CosmeticIntensityUpdateEvent(-2, intensities));

        selectedCosmeticTypes.clear();
        extraCosmeticCount = 0;

        // Both callbacks share the counter in index, and whichever one brings it to count
        // publishes the map once. With one default id, the first completion or skip publishes it.
        int count = defaultCosmeticIds.size();
        int[] index = {0};
        // An id missing from the loaded list is passed over with no callback, so neither callback
        // counts it.
        for (Integer defaultCosmeticId : defaultCosmeticIds) {
            Cosmetic cosmetic = findCosmeticById(defaultCosmeticId);
            if (cosmetic == null) {
                continue;
            }
            Runnable onComplete = () -> {
                onCosmeticApplied(cosmetic, intensities, index, count);
            };
            Runnable onSkip = () -> {
                onCosmeticSkipped(index, count, intensities);
            };
            // onComplete runs when the cosmetic is applied, either directly or after download;
            // onSkip runs when it is not.
            CosmeticManager.getInstance().applyCosmeticOrDownload(cosmetic, onComplete, onSkip);
        }
    }

    /**
     * -1 means no filter, which isNoFilterSelected checks; the change is saved at once.
     */
    public void resetFilter() {
        filterSelection.setValue(-1L, new SelectedFilterEvent(null));
        saveSetting();
    }

    /**
     * Resets shape intensities to the defaults, restores the per-group shape choices, and
     * announces shape mode 1.
     */
    public void resetShapeMode() {
        Map<Integer, Double> intensities = shapeIntensities.getValue();
        intensities.clear();
        intensities.putAll(defaultShapeIntensities);
        shapeIntensities.setValue(intensities, new ShapeIntensityUpdateEvent(-2, intensities));

        resetShapes();

        // Sends mode 1 explicitly, since resetShapes publishes its selection without a mode event.
        shapeModeEvents.setValue(1, new ShapeModeUpdateEvent(1), ShapeModeUpdateEvent.class);
    }

    /**
     * Shorthand for an immediate save with no completion callback.
     */
    public void saveSetting() {
        saveSettingToFile(null, true);
    }

    /**
     * Copies the current ids, intensities and maps into a UserAdjustSetting and writes it as JSON
     * to user_camera_setting.json on a queued task. onSaved runs after the write attempt, even
     * when nothing was written.
     */
    public void saveSettingToFile(Runnable onSaved, boolean immediate) {
        // The fields are assigned references to the live observable values, not copies.
        UserAdjustSetting adjustSetting = new UserAdjustSetting();
        adjustSetting.styleId = styleSelection.getValue();
        adjustSetting.styleIntensity = styleIntensity.getValue();
        adjustSetting.filterId = filterSelection.getValue();
        adjustSetting.filterIntensity = filterIntensity.getValue();
        adjustSetting.beautyId = beautySelection.getValue();
        adjustSetting.beautyIntensity = beautyIntensities.getValue();
        adjustSetting.selectedShapeId = shapeSelection.getValue();
        adjustSetting.shapeIntensity = shapeIntensities.getValue();
        adjustSetting.selectedCosmeticId = cosmeticSelection.getValue();
        adjustSetting.cosmeticIntensity = cosmeticIntensities.getValue();

        // Removes any pending task queued under code 4 before queuing this one; immediate saves
        // use code 4 and the others code 5.
        ThreadUtils.removeMessages(4);
        ThreadUtils.sendMessage(immediate ? 4 : 5, () -> {
            String text = JsonUtil.toJson(adjustSetting);
            // A blank JSON result skips the write, leaving the previous file in place.
            if (FaceUtils.isNotBlank(text)) {
                String path = new File(ConfigStore.filesDir, "user_camera_setting.json").getAbsolutePath();
                AppContext.writeTextFile(text, path);
            }
            if (onSaved != null) {
                onSaved.run();
            }
        });
    }

    /**
     * Records shapeValue for the currently selected shape group and does nothing if no group is
     * selected.
     */
    public void selectShapeValue(int shapeValue) {
        Integer t = shapeGroupSelection.getValue();
        if (t == null) {
            return;
        }
        int groupId = t;
        shapeSelection.getValue().put(groupId, shapeValue);
        // The trailing false argument is passed to setValue here and in resetShapes, but not in
        // applySetting's shape republish.
        shapeSelection.setValue(shapeSelection.getValue(), new SelectedShapeEvent(), SelectedShapeEvent.class, false);
    }

    /**
     * Resets each shape group 1 to 6 to its default value, for example group 3 to 200, and leaves
     * any other keys in the map untouched.
     */
    public void resetShapes() {
        Map<Integer, Integer> map = shapeSelection.getValue();

        map.put(1, 1);
        map.put(2, 100);
        map.put(3, 200);
        map.put(4, 300);
        map.put(5, 400);
        map.put(6, 500);


        shapeSelection.setValue(map, new SelectedShapeEvent(), SelectedShapeEvent.class, false);
    }

    /**
     * Adds the filter to the front of the favourites or removes it, and returns the new state:
     * true means it is now a favourite. A null filter returns false and changes nothing.
     */
    public boolean toggleFavoriteFilter(Filter filter) {
        if (filter == null) {
            return false;
        }

        // Checks first, so adding never creates a duplicate id.
        boolean isFavorite = isFilterFavorite(filter.id);
        List<Long> list = favoriteFilterIds.getValue();
        if (isFavorite) {
            // 如果已经收藏，移除
            for (int i = 0; i < list.size(); i++) {
                // The Long element is unboxed for the comparison, so values are compared rather
                // than object identity; only the first match is removed.
                if (list.get(i) == filter.id) {
                    list.remove(i);
                    break;
                }
            }
        } else {
            // 如果没有收藏，添加到首位
            list.add(0, filter.id);
        }

        // 发出事件
        favoriteFilterEvents.setValue(filter.id, new AddRemoveFavoriteFilterEvent(filter.id, !isFavorite), AddRemoveFavoriteFilterEvent.class);

        // The event and the return value both carry the flipped state.
        return !isFavorite;
    }

    /**
     * Same add-to-front or remove logic as toggleFavoriteFilter, applied to style favourites.
     */
    public boolean toggleFavoriteStyle(Style style) {
        if (style == null) {
            return false;
        }

        boolean isFavorite = isStyleFavorite(style.id);
        List<Long> list = favoriteStyleIds.getValue();
        if (isFavorite) {
            // 如果已经收藏，移除
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) == style.id) {
                    list.remove(i);
                    break;
                }
            }
        } else {
            // 如果没有收藏，添加到首位
            list.add(0, style.id);
        }

        // 发出事件
        favoriteStyleEvents.setValue(style.id, new AddRemoveFavoriteStyleEvent(style.id, !isFavorite), AddRemoveFavoriteStyleEvent.class);

        return !isFavorite;
    }

    /**
     * Applies one cosmetic to the multi-group selection. Group 3600 acts as a full look: choosing
     * it clears every other group. Choosing any other group removes the look's overlapping item
     * types, and drops the look once none of its types are left.
     */
    public void applyCosmetic(Cosmetic cosmetic) {
        if (cosmetic == null)
            return;

        Map<Integer, Integer> selection = cosmeticSelection.getValue();
        Map<Integer, Double> strengths = cosmeticIntensities.getValue();

        // The full look resets tracking from its items. For item types [1, 2, 10, 10],
        // selectedCosmeticTypes becomes {1, 2} and extraCosmeticCount becomes 2.
        if (cosmetic.groupId == 3600) {
            selection.clear();

            selectedCosmeticTypes.clear();
            extraCosmeticCount = 0;
            List<CosmeticItem> items = cosmetic.cosmeticItems;
            if (items != null) {
                for (CosmeticItem item : items) {
                    int type = item.type;
                    // Type 10 items are counted rather than stored in the set, so repeated ones
                    // each add to extraCosmeticCount.
                    if (type == 10) {
                        extraCosmeticCount++;
                    } else {
                        selectedCosmeticTypes.add(type);
                    }
                }
            }
        } else {
            // The cosmetic's clearTypes and item types are removed from the look's remaining
            // types, since this cosmetic now overrides them.
            if (FaceUtils.sizeOf(cosmetic.clearTypes) != 0) {
                for (Integer g : cosmetic.clearTypes) {
                    selectedCosmeticTypes.remove(g);
                }
            }
            List<CosmeticItem> items = cosmetic.cosmeticItems;
            if (items != null) {
                for (CosmeticItem item : items) {
                    selectedCosmeticTypes.remove(item.type);
                }
            }
            // Once no type from the look remains, the look's group entry is removed; its intensity
            // entry is kept.
            if (selectedCosmeticTypes.isEmpty()) {
                selection.remove(3600);
            }
        }

        // Id 0 removes the group's selection and its intensity.
        if (cosmetic.id == 0) {//none
            selection.remove(cosmetic.groupId);
            strengths.remove(cosmetic.groupId);
        } else {
            selection.put(cosmetic.groupId, cosmetic.id);
            // Cosmetic intensities are fractions stored as percentages, for example 0.6 becomes
            // 60.0.
            strengths.put(cosmetic.groupId, cosmetic.intensity * 100d);
        }
        // The event names the changed group and carries only this cosmetic, not the whole
        // selection.
        cosmeticSelection.setValue(selection, new SelectedCosmeticEvent(cosmetic.groupId, Collections.singletonList(cosmetic)));

        // A full-look change announces group -2, because it may have removed other groups'
        // entries.
        int g = cosmetic.groupId == 3600 ? -2 : cosmetic.groupId;
        cosmeticIntensityEvents.setValue(g, new CosmeticIntensityUpdateEvent(g, strengths), CosmeticIntensityUpdateEvent.class);
    }

    /**
     * Sends analytics events for whatever style, filter, beauty, reshape and makeup is active.
     * Each category's general event is sent once, followed by one event per active item.
     */
    public void logUsageStats() {
        // 1. usage of style
        Long styleId = styleSelection.getValue();
        // Ids of 0 or below, including the -1 "none" marker, are not logged.
        if (styleId != null && styleId > 0) {
            AnalyticsLogger.logEvent("", "行为模型_GP", "videocall_backwith_style", "行为模型_GP", "gp_1.0.0");
            Style style = findStyleById(styleId);
            if (style != null) {
                AnalyticsLogger.logEvent("", "资源统计_GP", "videocall_backwith_style_" + style.groupName, "资源统计_GP", "gp_1.0.0");
                AnalyticsLogger.logEvent("", "资源统计_GP", "videocall_backwith_style_" + style.name.en, "资源统计_GP", "gp_1.0.0");

                // Styles in the group named "Background" add a second pair of background-specific
                // events.
                if (style.groupName.equals("Background")) { // 背景
                    AnalyticsLogger.logEvent("", "行为模型_GP", "style_background_videocallback", "行为模型_GP", "gp_1.4.0");
                    AnalyticsLogger.logEvent("", "资源统计_GP", "videocall_backwith_background_" + style.name.en, "资源统计_GP", "gp_1.4.0");
                }
            }
        }

        // 2. usage of filter
        Long filterId = filterSelection.getValue();
        if (filterId != null && filterId > 0) {
            AnalyticsLogger.logEvent("", "行为模型_GP", "videocall_backwith_filter", "行为模型_GP", "gp_1.0.0");
            Filter filter = findFilterById(filterId);
            if (filter != null) {
                // The group's display name is read from the filter's group, found through
                // findFilterGroupById.
                AnalyticsLogger.logEvent("", "资源统计_GP", "videocall_backwith_filter_" + findFilterGroupById(filter.groupId).displayName, "资源统计_GP", "gp_1.0.0");
                AnalyticsLogger.logEvent("", "资源统计_GP", "videocall_backwith_filter_" + filter.name, "资源统计_GP", "gp_1.0.0");
            }
        }

        // 3. usage of beauty
        boolean isFirstBeauty = true;
        for (Map.Entry<Integer, Double> entry : beautyIntensities.getValue().entrySet()) {
            // Intensities that round to 0, such as 0.4, count as untouched; 0.5 rounds to 1 and is
            // logged.
            if (Math.round(entry.getValue()) == 0) {
                continue;
            }

            // 执行到这里说明该beauty有修改过
            if (isFirstBeauty) {
                AnalyticsLogger.logEvent("", "行为模型_GP", "videocall_backwith_beauty", "行为模型_GP", "gp_1.0.0");
                isFirstBeauty = false;
            }

            BeautyItem item = BeautyItemRegistry.getItemById(entry.getKey());
            if (item != null) {
                AnalyticsLogger.logEvent("", "行为模型_GP", "videocall_backwith_beauty_" + item.getInnerName(), "行为模型_GP", "gp_1.0.0");
            }
        }

        // 4. usage of reshape
        boolean isFirstReshape = true;
        // Reshape entries follow the same rounding rule. Each item is then logged under its shape
        // group (0 to 6), and items in other groups send no per-item event.
        for (Map.Entry<Integer, Double> entry : shapeIntensities.getValue().entrySet()) {
            if (Math.round(entry.getValue()) == 0) {
                continue;
            }

            // 执行到这里说明该reshape有修改过
            if (isFirstReshape) {
                AnalyticsLogger.logEvent("", "行为模型_GP", "videocall_backwith_reshape", "行为模型_GP", "gp_1.0.0");
                isFirstReshape = false;
            }

            ShapeItem item = ShapeTable.findShapeById(entry.getKey());
            if (item != null) {
                int shapeGroup = item.getGroupId();
                String name = item.getInnerName();
                if (shapeGroup == 1) {
                    AnalyticsLogger.logEvent("", "行为模型_GP", "videocall_backwith_reshape_shape", "行为模型_GP", "gp_1.0.0");
                    AnalyticsLogger.logEvent("", "行为模型_GP", "videocall_backwith_reshape_shape_" + name, "行为模型_GP", "gp_1.0.0");
                } else if (shapeGroup == 2) {
                    AnalyticsLogger.logEvent("", "行为模型_GP", "videocall_backwith_reshape_face", "行为模型_GP", "gp_1.0.0");
                    AnalyticsLogger.logEvent("", "行为模型_GP", "videocall_backwith_reshape_face_" + name, "行为模型_GP", "gp_1.0.0");
                } else if (shapeGroup == 3) {
                    AnalyticsLogger.logEvent("", "行为模型_GP", "videocall_backwith_reshape_nose", "行为模型_GP", "gp_1.0.0");
                    AnalyticsLogger.logEvent("", "行为模型_GP", "videocall_backwith_reshape_nose_" + name, "行为模型_GP", "gp_1.0.0");
                } else if (shapeGroup == 4) {
                    AnalyticsLogger.logEvent("", "行为模型_GP", "videocall_backwith_reshape_lips", "行为模型_GP", "gp_1.0.0");
                    AnalyticsLogger.logEvent("", "行为模型_GP", "videocall_backwith_reshape_lips_" + name, "行为模型_GP", "gp_1.0.0");
                } else if (shapeGroup == 5) {
                    AnalyticsLogger.logEvent("", "行为模型_GP", "videocall_backwith_reshape_eyes", "行为模型_GP", "gp_1.0.0");
                    AnalyticsLogger.logEvent("", "行为模型_GP", "videocall_backwith_reshape_eyes_" + name, "行为模型_GP", "gp_1.0.0");
                } else if (shapeGroup == 6) {
                    AnalyticsLogger.logEvent("", "行为模型_GP", "videocall_backwith_reshape_eyebrows", "行为模型_GP", "gp_1.0.0");
                    AnalyticsLogger.logEvent("", "行为模型_GP", "videocall_backwith_reshape_eyebrows_" + name, "行为模型_GP", "gp_1.0.0");
                } else if (shapeGroup == 0) {
                    AnalyticsLogger.logEvent("", "行为模型_GP", "videocall_backwith_reshape_head", "行为模型_GP", "gp_1.3.0");
                    AnalyticsLogger.logEvent("", "行为模型_GP", "videocall_backwith_reshape_head_" + name, "行为模型_GP", "gp_1.3.0");
                }
            }
        }

        // 5. usage of cosmetic
        boolean isFirstMakeup = true;
        // Every selection entry counts as a change, so any non-empty selection sends the makeup
        // event once.
        for (Map.Entry<Integer, Integer> entry : cosmeticSelection.getValue().entrySet()) {
            // 执行到这里说明该Cosmetic有修改过
            if (isFirstMakeup) {
                AnalyticsLogger.logEvent("", "行为模型_GP", "videocall_backwith_makeup", "行为模型_GP", "gp_1.6.0");
                isFirstMakeup = false;
            }

            // Ids not found in the loaded list send only the general makeup event.
            Cosmetic cosmetic = findCosmeticById(entry.getValue());
            if (cosmetic != null) {
                AnalyticsLogger.logEvent("", "行为模型_GP", "videocall_backwith_makeup_" + cosmetic.displayName.en, "行为模型_GP", "gp_1.6.0");
                AnalyticsLogger.logEvent("", "行为模型_GP", "videocall_backwith_makeup_" + cosmetic.groupName, "行为模型_GP", "gp_1.6.0");
            }
        }
    }

    /**
     * 根据ID查找美妆
     */
    public Cosmetic findCosmeticById(int id) {
        // Returns null until the cosmetic list has been loaded; otherwise it is a linear scan that
        // returns the first match.
        if (cosmeticList.getValue() == null) {
            return null;
        }

        for (Cosmetic cosmetic : cosmeticList.getValue()) {
            if (cosmetic != null && cosmetic.id == id) {
                return cosmetic;
            }
        }
        return null;
    }

    /**
     * Cosmetic id chosen in the currently selected cosmetic group, or -1 when no group is selected
     * or the group has no choice.
     */
    public int getSelectedCosmeticValue() {
        Integer t = cosmeticGroupSelection.getValue();
        if (t == null) {
            return -1;
        }
        int selectedGroup = t;
        Integer t2 = cosmeticSelection.getValue().get(selectedGroup);
        if (t2 == null) {
            return -1;
        }
        return t2;
    }

    /**
     * Shape value for the selected shape group, or -1 when none is selected or that group has no
     * entry.
     */
    public int getSelectedShapeValue() {
        Integer t = shapeGroupSelection.getValue();
        if (t == null) {
            return -1;
        }
        int selectedShapeGroup = t;
        Integer t2 = shapeSelection.getValue().get(selectedShapeGroup);
        if (t2 == null) {
            return -1;
        }
        return t2;
    }

    /**
     * Linear scan of the loaded filters that returns the first id match, or null if the list is
     * not loaded yet.
     */
    public Filter findFilterById(long id) {
        if (filterList.getValue() == null) {
            return null;
        }

        for (Filter filter : filterList.getValue()) {
            if (filter != null && filter.id == id) {
                return filter;
            }
        }
        return null;
    }

    /**
     * Linear scan of the loaded filter groups, with the same null result while unloaded or when no
     * id matches.
     */
    public FilterGroup findFilterGroupById(long id) {
        if (filterGroupList.getValue() == null) {
            return null;
        }

        for (FilterGroup filterGroup : filterGroupList.getValue()) {
            if (filterGroup != null && filterGroup.id == id) {
                return filterGroup;
            }
        }
        return null;
    }

    /**
     * Linear scan of the loaded styles, returning the first id match or null.
     */
    public Style findStyleById(long id) {
        if (styleList.getValue() == null) {
            return null;
        }

        for (Style style : styleList.getValue()) {
            if (style != null && style.id == id) {
                return style;
            }
        }
        return null;
    }

    /**
     * True only when this is the only selected group, none of its items have been overridden, and
     * the stored intensity matches the cosmetic's own.
     */
    public boolean isCosmeticFullySelected(Cosmetic cosmetic) {
        Double t = cosmeticIntensities.getValue().get(cosmetic.groupId);
        // Compares rounded percentages: an intensity of 0.6 matches a stored 60.2 but not 61. A
        // missing stored value skips this check.
        if (t != null && Math.round(cosmetic.intensity * 100d) != Math.round(t)) {
            return false;
        }
        // The item count must equal the remaining types plus the extra count; with items [1, 2,
        // 10, 10] that is 4 == 2 + 2.
        return FaceUtils.sizeOf(cosmetic.cosmeticItems) == selectedCosmeticTypes.size() + extraCosmeticCount && cosmeticSelection.getValue().size() == 1;
    }

    /**
     * Compares the selected ids as a set, ignoring their group keys, and requires the intensity
     * map to equal the defaults exactly, entry by entry.
     */
    public boolean isDefaultCosmeticSet() {
        return new HashSet<>(defaultCosmeticIds).equals(new HashSet<>(cosmeticSelection.getValue().values())) &&
                defaultCosmeticIntensities.equals(cosmeticIntensities.getValue());
    }

    /**
     * -1 is the same no-filter marker that resetFilter and applySetting write.
     */
    public boolean isNoFilterSelected() {
        return filterSelection.getValue() != null && filterSelection.getValue() == -1L;
    }

    /**
     * Linear scan of the favourite filter ids; each Long is unboxed to compare.
     */
    public boolean isFilterFavorite(long filterId) {
        for (long t : favoriteFilterIds.getValue()) {
            if (filterId == t) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same linear check over favourite style ids.
     */
    public boolean isStyleFavorite(long styleId) {
        for (long t : favoriteStyleIds.getValue()) {
            if (styleId == t) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs as the success callback of a style apply, so the saved intensity is set only after the
     * style itself is in place.
     */
    public void applyStyleIntensity(UserAdjustSetting adjustSetting) {
        styleIntensity.setValue(adjustSetting.styleIntensity, new StyleIntensityUpdateEvent(adjustSetting.styleIntensity), StyleIntensityUpdateEvent.class);
    }

    public void applyFilterIntensity(UserAdjustSetting adjustSetting) {
        filterIntensity.setValue(adjustSetting.filterIntensity, new FilterIntensityUpdateEvent(adjustSetting.filterIntensity), FilterIntensityUpdateEvent.class);
    }

    /**
     * Rebuilds all state from a saved setting, one block per effect. Ids that no longer exist fall
     * back to "none", and the style, filter and cosmetics are applied through their managers,
     * which may download first.
     */
    public void applySetting(UserAdjustSetting adjustSetting) {
        Style style = findStyleById(adjustSetting.styleId);
        // An unknown or deleted style clears the style, its group and its intensity.
        if (style == null) {
            styleSelection.setValue(-1L, new SelectedStyleEvent(null), SelectedStyleEvent.class);
            styleGroupSelection.setValue("", new SelectedStyleGroupEvent(""), SelectedStyleGroupEvent.class);
            styleIntensity.setValue(0f, new StyleIntensityUpdateEvent(0f), StyleIntensityUpdateEvent.class);
        } else {
            // The saved style intensity is applied only if the manager calls the success callback.
            Runnable onSuccess = () -> applyStyleIntensity(adjustSetting);
            StyleManager.getInstance().applyStyleOrDownload(style, onSuccess, null);
        }

        {
            // The filter state is first reset to none at full intensity (100), so a filter that
            // cannot be resolved leaves a clean state; a found filter then sets its saved
            // intensity on success.
            filterSelection.setValue(-1L, new SelectedFilterEvent(null), SelectedFilterEvent.class);
            filterGroupSelection.setValue(-3L, new SelectedFilterGroupEvent(-3L), SelectedFilterGroupEvent.class);
            filterIntensity.setValue(100f, new FilterIntensityUpdateEvent(100f), FilterIntensityUpdateEvent.class);
            // filter may be null here when the saved id is gone; it is still passed to
            // applyFilter.
            Filter filter = findFilterById(adjustSetting.filterId);
            Runnable onSuccess = () -> applyFilterIntensity(adjustSetting);
            FilterManager.getInstance().applyFilter(filter, onSuccess);
        }

        {
            // Saved beauty intensities replace the live map's contents in place; a missing map
            // leaves it empty.
            Map<Integer, Double> intensities = beautyIntensities.getValue();
            intensities.clear();
            if (adjustSetting.beautyIntensity != null) {
                intensities.putAll(adjustSetting.beautyIntensity);
            }
            beautyIntensities.setValue(intensities, new BeautyIntensityUpdateEvent(-2, intensities), BeautyIntensityUpdateEvent.class);
            beautySelection.setValue(adjustSetting.beautyId, new SelectedBeautyEvent(adjustSetting.beautyId), SelectedBeautyEvent.class);
        }

        {
            // Shape intensities are replaced the same way; a null saved map leaves no shape
            // intensity at all, not the defaults.
            Map<Integer, Double> intensities = shapeIntensities.getValue();
            intensities.clear();
            if (adjustSetting.shapeIntensity != null) {
                intensities.putAll(adjustSetting.shapeIntensity);
            }
            shapeIntensities.setValue(intensities, new ShapeIntensityUpdateEvent(-2, intensities));
            // Taken before resetShapes, which writes defaults into the map held by shapeSelection.
            // When both refer to the same map, saved entries are laid over the defaults, so a
            // group missing from the file keeps its default.
            Map<Integer, Integer> selection = shapeSelection.getValue();
            resetShapes();
            if (adjustSetting.selectedShapeId != null) {
                selection.putAll(adjustSetting.selectedShapeId);
            }
            shapeSelection.setValue(selection, new SelectedShapeEvent());
            // The shape mode follows group 1's value and is sent only when that group has an
            // entry.
            Integer t = selection.get(1);
            if (t != null) {
                shapeModeEvents.setValue(t, new ShapeModeUpdateEvent(t.intValue()), ShapeModeUpdateEvent.class);
            }
        }

        {
            // Full-look tracking is rebuilt by the applies below, which start from an empty state.
            selectedCosmeticTypes.clear();
            extraCosmeticCount = 0;

            if (adjustSetting.selectedCosmeticId != null) {
                // The group 3600 full look is applied first and skipped in the loop. In
                // applyCosmetic a full look clears every other group, so applying it later would
                // drop the cosmetics restored before it.
                Integer makeupCosmeticId = adjustSetting.selectedCosmeticId.get(3600);
                if (makeupCosmeticId != null) {
                    Cosmetic cosmetic = findCosmeticById(makeupCosmeticId);
                    if (cosmetic != null) {
                        CosmeticManager.getInstance().applyCosmeticOrDownload(cosmetic, null, null);
                    }
                }

                // Ids no longer found in the loaded list are skipped silently.
                for (Integer id : adjustSetting.selectedCosmeticId.values()) {
                    Cosmetic cosmetic = findCosmeticById(id);
                    if (cosmetic != null && cosmetic.groupId != 3600) {
                        CosmeticManager.getInstance().applyCosmeticOrDownload(cosmetic, null, null);
                    }
                }
            }
            // Saved cosmetic intensities replace the live map after the applies are started,
            // overwriting the intensities that applyCosmetic writes.
            Map<Integer, Double> intensities = cosmeticIntensities.getValue();
            intensities.clear();
            if (adjustSetting.cosmeticIntensity != null) {
                intensities.putAll(adjustSetting.cosmeticIntensity);
            }
            cosmeticIntensities.setValue(intensities, new CosmeticIntensityUpdateEvent(-2, intensities));
        }
    }

    /**
     * Uses the saved settings file when it exists, is non-blank, parses, and reports adjustments
     * through hasAdjust; otherwise every effect is reset to its defaults.
     */
    public void restoreSavedSetting() {
        File file = new File(ConfigStore.filesDir, "user_camera_setting.json");
        if (file.exists()) {
            String t = AppContext.readTextFile(file.getAbsolutePath());
            if (FaceUtils.isNotBlank(t)) {
                UserAdjustSetting adjustSetting = JsonUtil.fromJson(t, UserAdjustSetting.class);
                // A file that fails to parse or holds no adjustments falls through to the
                // defaults.
                if (adjustSetting != null && adjustSetting.hasAdjust()) {
                    // applySetting is posted rather than run inline, and the method returns before
                    // it runs.
                    ThreadUtils.postDelayed(() -> {
                        applySetting(adjustSetting);
                    }, 0L);
                    return;
                }
            }
        }
        // Order of the fallback steps: beauty, shapes, filter (which also saves the file), then
        // cosmetics.
        resetBeautyIntensities();
        resetShapeMode();
        resetFilter();
        resetCosmetics();
    }

    /**
     * Success callback used by resetCosmetics. On the posted thread it restores the group's
     * default intensity, if one exists, into the shared map, then counts this cosmetic.
     */
    public void onCosmeticApplied(Cosmetic cosmetic, Map<Integer, Double> intensities, int[] index, int count) {
        ThreadUtils.postDelayed(() -> {
            Double originalIntensity = defaultCosmeticIntensities.get(cosmetic.groupId);
            if (originalIntensity != null) {
                intensities.put(cosmetic.groupId, originalIntensity);
            }

            // index is shared by all callbacks from one reset, and the callback that brings it to
            // count publishes the map once.
            index[0]++;
            if (index[0] == count) {
                cosmeticIntensities.setValue(intensities, new CosmeticIntensityUpdateEvent(-2, intensities));
            }
        }, 0L);
    }

    /**
     * Skip callback used by resetCosmetics; it counts the cosmetic without changing intensities,
     * so the final publish still happens.
     */
    public void onCosmeticSkipped(int[] index, int count, Map<Integer, Double> intensities) {
        ThreadUtils.postDelayed(() -> {
            index[0]++;
            if (index[0] == count) {
                cosmeticIntensities.setValue(intensities, new CosmeticIntensityUpdateEvent(-2, intensities));
            }
        }, 0L);
    }


    /**
     * Initialised at its declaration, so it already exists when the constructor body runs; ""
     * means no style group, as applySetting writes.
     */
    public final DiffData<String, SelectedStyleGroupEvent> styleGroupSelection = new DiffData<>("", new SelectedStyleGroupEvent(""));
    public final DiffData<Long, SelectedStyleEvent> styleSelection;
    public final DiffData<Integer, SelectedBeautyEvent> beautySelection;

    public final DiffData<Integer, SelectedShapeGroupEvent> shapeGroupSelection;

    public final DiffData<Long, SelectedFilterGroupEvent> filterGroupSelection;
    public final DiffData<Long, SelectedFilterEvent> filterSelection;

    public final DiffData<Integer, SelectedCosmeticGroupEvent> cosmeticGroupSelection;
    /**
     * Multi-select cosmetic state (group id to cosmetic id), where group 3600 holds the full look.
     */
    public final ObservableData<Map<Integer, Integer>, SelectedCosmeticEvent> cosmeticSelection;
    public final ObservableData<Map<Integer, Integer>, SelectedShapeEvent> shapeSelection;

    // first is id, second is event
    public final ObservableData<Long, ResourceDownloadEvent> styleDownloads;
    /**
     * Each download observable holds a resource id and a progress event for one kind of resource.
     */
    public final ObservableData<Long, ResourceDownloadEvent> filterDownloads;
    public final ObservableData<Long, ResourceDownloadEvent> beautyDownloads;
    public final ObservableData<Long, ResourceDownloadEvent> cosmeticDownloads;
    public final ObservableData<Integer, ResourceDownloadEvent> beautyGroupDownloads;
    public final ObservableData<Integer, ResourceDownloadEvent> shapeGroupDownloads;

    // only list
    public final ObservableData<List<StyleGroup>, StyleGroupListUpdateEvent> styleGroupList;
    public final ObservableData<List<Style>, StyleListUpdateEvent> styleList;
    public final ObservableData<List<FilterGroup>, FilterGroupListUpdateEvent> filterGroupList;
    public final ObservableData<List<Filter>, FilterListUpdateEvent> filterList;
    public final ObservableData<List<CosmeticGroup>, CosmeticGroupListUpdateEvent> cosmeticGroupList;
    public final ObservableData<List<Cosmetic>, CosmeticListUpdateEvent> cosmeticList;

    // first is value id - value, second is event
    public final ObservableData<Map<Integer, Double>, BeautyIntensityUpdateEvent> beautyIntensities;
    public final ObservableData<Map<Integer, Double>, ShapeIntensityUpdateEvent> shapeIntensities;
    public final ObservableData<Float, FilterIntensityUpdateEvent> filterIntensity;
    public final ObservableData<Float, StyleIntensityUpdateEvent> styleIntensity;
    public final ObservableData<Map<Integer, Double>, CosmeticIntensityUpdateEvent> cosmeticIntensities;

    // only list
    public final ObservableData<List<Long>, FavoriteFilterListUpdateEvent> favoriteFilterIds;
    public final ObservableData<List<Long>, FavoriteStyleListUpdateEvent> favoriteStyleIds;

    public final ObservableEvent<Integer, CosmeticIntensityUpdateEvent> cosmeticIntensityEvents;
    public final ObservableEvent<Integer, BeautyIntensityUpdateEvent> beautyIntensityEvents;
    public final ObservableEvent<Integer, ShapeIntensityUpdateEvent> shapeIntensityEvents;
    public final ObservableEvent<Integer, ShapeModeUpdateEvent> shapeModeEvents;
    public final ObservableEvent<String, ClickStyleGroupEvent> styleGroupClickEvents;
    public final ObservableEvent<Long, ClickFilterGroupEvent> filterGroupClickEvents;
    public final ObservableEvent2<ClickCosmeticGroupEvent> cosmeticGroupClickEvents;
    public final ObservableEvent<Long, AddRemoveFavoriteFilterEvent> favoriteFilterEvents;
    public final ObservableEvent<Long, AddRemoveFavoriteStyleEvent> favoriteStyleEvents;


    /**
     * Item types of the active full look that no single-group cosmetic has overridden yet; empty
     * when no full look is active.
     */
    public final Set<Integer> selectedCosmeticTypes;
    /**
     * Number of type 10 items in the active full look; applyCosmetic counts them separately from
     * selectedCosmeticTypes, and isCosmeticFullySelected adds them back.
     */
    public int extraCosmeticCount;

}
