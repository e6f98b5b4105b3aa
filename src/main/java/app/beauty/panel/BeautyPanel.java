/*
 * Connects the five adjustment views (style, beauty, shape, filter, cosmetic) to the shared effect
 * settings and panel state singletons, and logs an analytics event for nearly every user choice.
 * Each view reports clicks through the callback interfaces this class implements. Each callback
 * writes the new selection into an observable on the settings singleton, saves settings or starts
 * an apply-or-download, and then logs events whose names depend on whether the panel serves a
 * video call or the camera. Two event-bus subscriptions made in the constructor drive tab
 * visibility and beauty analytics. release must be called to drop those subscriptions and the
 * views' observers.
 */
package app.beauty.panel;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.Observer;

import com.cherisher.beauty.camera.videocall.R;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.prilaren.whatsappbeautycam.entity.BaseGroup;
import com.prilaren.whatsappbeautycam.entity.BeautyItem;
import com.prilaren.whatsappbeautycam.entity.Filter;
import com.prilaren.whatsappbeautycam.entity.FilterGroup;
import com.prilaren.whatsappbeautycam.entity.ShapeItem;
import com.prilaren.whatsappbeautycam.entity.cosmetic.Cosmetic;
import com.prilaren.whatsappbeautycam.entity.cosmetic.CosmeticGroup;
import com.prilaren.whatsappbeautycam.entity.style.Style;
import com.prilaren.whatsappbeautycam.entity.style.StyleGroup;
import com.prilaren.whatsappbeautycam.panel.view.AdjustBeautyView;
import com.prilaren.whatsappbeautycam.panel.view.AdjustCosmeticView;
import com.prilaren.whatsappbeautycam.panel.view.AdjustFilterView;
import com.prilaren.whatsappbeautycam.panel.view.AdjustShapeView;
import com.prilaren.whatsappbeautycam.panel.view.AdjustStyleView;
import com.prilaren.whatsappbeautycam.viewmodel.event.ClickCosmeticGroupEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.ClickFilterGroupEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.ClickStyleGroupEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedBeautyEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedCosmeticGroupEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedFilterEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedFilterGroupEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedShapeGroupEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedStyleEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedStyleGroupEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedTabChangeEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.ShapeModeUpdateEvent;
import com.prilaren.whatsappbeautycam.viewmodel.observable.DiffData;
import com.prilaren.whatsappbeautycam.viewmodel.observable.ObservableEvent;

import app.AppContext;
import app.face.geom.FaceUtils;
import app.media.StyleConfigs;
import app.media.UserStatusManager;
import app.media.BeautyItemRegistry;
import app.download2.CosmeticManager;
import app.download2.FilterManager;
import app.download2.StyleManager;
import app.render2.ShortcutAndFavoriteEvents;
import app.analytics.AnalyticsLogger;
import app.beauty.settings.EffectSettingsManager;
import app.beauty.settings.AdjustPanelManager;
import base.common.support.kit.storage.KeyValueStore;
import app.util.misc.Helpers;

import java.util.HashMap;
import java.util.Map;

/**
 * Every callback reads and writes the two singletons held below, so selections made here are seen
 * by any other code that observes the same singletons, not only by this panel's views.
 */
public class BeautyPanel extends BasePanel implements AdjustStyleView.StyleCallback, AdjustBeautyView.OnBeautySelectedListener, AdjustShapeView.ShapeCallback, AdjustFilterView.FilterCallback, AdjustCosmeticView.OnCosmeticSelectedListener {
    /**
     * Fixed at construction; it picks the video-call or camera analytics names, and in video-call
     * mode it also makes most selections show the adjust toast from the panel state.
     */
    public final boolean isVideoCall;
    /**
     * The five adjustment views are set from outside this constructor and may still be null, so
     * every method here null-checks a view before touching it.
     */
    public AdjustStyleView styleView;
    public AdjustBeautyView beautyView;
    public AdjustShapeView shapeView;
    public AdjustFilterView filterView;
    public AdjustCosmeticView cosmeticView;
    public final EffectSettingsManager viewModel = EffectSettingsManager.getInstance();
    public final AdjustPanelManager panelState = AdjustPanelManager.getInstance();
    /**
     * Holds each event-bus observer under the same key it was registered with, so release can
     * unregister exactly these observers with their original keys.
     */
    public final Map<String, Observer> observers = new HashMap<>();

    public BeautyPanel(Context context, boolean isVideoCall) {
        super(context);
        // Registered with observeForever, which ties the observer to no lifecycle, so it stays
        // active until release removes it.
        Observer observer = __ -> updateAdjustViewVisibility();
        // The key is the event class's toString text, for example "class
        // ...SelectedTabChangeEvent", and it must match the channel name passed to
        // LiveEventBus.get on the next line.
        observers.put(SelectedTabChangeEvent.class.toString(), observer);
        LiveEventBus.get(SelectedTabChangeEvent.class.toString()).observeForever(observer);
        // The cast holds only as long as this channel carries nothing but SelectedBeautyEvent
        // objects; any other payload would throw ClassCastException inside the observer.
        Observer observer1 = event -> this.trackBeautyEvent((SelectedBeautyEvent) event);
        observers.put(SelectedBeautyEvent.class.toString(), observer1);
        LiveEventBus.get(SelectedBeautyEvent.class.toString()).observeForever(observer1);
        this.isVideoCall = isVideoCall;
    }

    /**
     * Logs one analytics event for a beauty item choice.
     */
    public void trackBeautyEvent(SelectedBeautyEvent event) {
        // In video-call mode the event name is built from the registered item's inner name, so an
        // item added to the registry is tracked with no code change here.
        if (isVideoCall) {
            BeautyItem beautyItem = BeautyItemRegistry.getItemById(event.id);
            // An id that is not in the registry logs nothing, and no exception is raised.
            if (beautyItem != null) {
                AnalyticsLogger.logEvent("", "行为模型_GP",
                        Helpers.concatStrings("whatsapp_videocall_beauty_", beautyItem.getInnerName()),
                        "行为模型_GP", "gp_1.0.0");
            }
        } else {
            // In camera mode only the listed ids have names; any other id, for example 4, 5 or 8,
            // falls through the switch and logs nothing. Example: id 13 logs "cam_beauty_tuning".
            switch (event.id) {
                case 0:
                    AnalyticsLogger.logEvent("","行为模型_GP","cam_beauty_smooth","行为模型_GP","gp_1.0.0");
                    break;
                case 1:
                    AnalyticsLogger.logEvent("","行为模型_GP","cam_beauty_teeth","行为模型_GP","gp_1.0.0");
                    break;
                case 2:
                    AnalyticsLogger.logEvent("","行为模型_GP","cam_beauty_eyebag","行为模型_GP","gp_1.0.0");
                    break;
                case 3:
                    AnalyticsLogger.logEvent("","行为模型_GP","cam_beauty_nasolabial","行为模型_GP","gp_1.0.0");
                    break;
                case 13:
                    AnalyticsLogger.logEvent("","行为模型_GP","cam_beauty_tuning","行为模型_GP","gp_1.0.0");
                    break;
                case 14:
                    AnalyticsLogger.logEvent("","行为模型_GP","cam_beauty_skin","行为模型_GP","gp_1.0.0");
                    break;
                case 6:
                    AnalyticsLogger.logEvent("","行为模型_GP","cam_beauty_texture","行为模型_GP","gp_1.0.0");
                    break;
                case 7:
                    AnalyticsLogger.logEvent("","行为模型_GP","cam_beauty_matte","行为模型_GP","gp_1.0.0");
                    break;
                case 9:
                    AnalyticsLogger.logEvent("","行为模型_GP","cam_beauty_highlight","行为模型_GP","gp_1.0.0");
                    break;
                case 11:
                    AnalyticsLogger.logEvent("","行为模型_GP","cam_beauty_lips","行为模型_GP","gp_1.0.0");
                    break;
                case 17:
                    AnalyticsLogger.logEvent("","行为模型_GP","cam_beauty_brighten","行为模型_GP","gp_1.0.0");
                    break;
            }
        }
    }

    /**
     * Shows the adjustment view that matches the selected tab and hides the other four: 1 is
     * style, 2 is beauty, 3 is shape, 4 is filter and 5 is cosmetic. Any other index, including 0,
     * hides all five.
     */
    public void updateAdjustViewVisibility() {
        int selectTabIndex = panelState.selectedTab.getValue();
        if (styleView != null) {
            // INVISIBLE, not GONE, is used, so a hidden view keeps its layout space and switching
            // tabs causes no relayout.
            styleView.setVisibility(selectTabIndex == 1 ? View.VISIBLE : View.INVISIBLE);
        }
        if (beautyView != null) {
            beautyView.setVisibility(selectTabIndex == 2 ? View.VISIBLE : View.INVISIBLE);
        }
        if (shapeView != null) {
            shapeView.setVisibility(selectTabIndex == 3 ? View.VISIBLE : View.INVISIBLE);
        }
        if (filterView != null) {
            filterView.setVisibility(selectTabIndex == 4 ? View.VISIBLE : View.INVISIBLE);
        }
        if (cosmeticView != null) {
            cosmeticView.setVisibility(selectTabIndex == 5 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void onStyleCleared(Style style) {
        if (style == null) {
            // -1L marks "no style" in the selection; the null payload tells observers that nothing
            // is applied.
            viewModel.styleSelection.setValue(-1L,
                    new SelectedStyleEvent(null), SelectedStyleEvent.class);
            // Saved at once here, while the non-null branch saves only through the success
            // callback of the apply-or-download call.
            viewModel.saveSetting();
            if (this.isVideoCall) {
                panelState.showAdjustToast();
                AnalyticsLogger.logEvent("", "行为模型_GP",
                        "whatsapp_videocall_style_none", "行为模型_GP", "gp_1.0.0");
            } else {
                AnalyticsLogger.logEvent("","行为模型_GP","cam_style_none","行为模型_GP","gp_1.0.0");
            }
        } else if (viewModel.styleSelection.getValue() != style.id) {
            // If the style's resources still need a download, the style is applied and saveSetting
            // runs once it is ready. A failed download only shows a toast, and the stored
            // selection is left as it was.
            app.download2.StyleManager.getInstance().applyStyleOrDownload(style, viewModel::saveSetting,
                    () -> FaceUtils.showToast(AppContext.context.getString(R.string.download_failed)));
            // The analytics events below are logged right away, before any download finishes, so
            // they count clicks and not successful applies.
            if (this.isVideoCall) {
                panelState.showAdjustToast();
                AnalyticsLogger.logEvent("", "行为模型_GP",
                        "whatsapp_videocall_style_click", "行为模型_GP", "gp_1.0.0");
                AnalyticsLogger.logEvent("", "资源统计_GP",
                        Helpers.concatStrings("whatsapp_videocall_style_",style.groupName),
                        "资源统计_GP", "gp_1.0.0");
                AnalyticsLogger.logEvent("", "资源统计_GP",
                        Helpers.concatStrings("whatsapp_videocall_style_",style.name.en),
                        "资源统计_GP", "gp_1.0.0");
                // Styles in the group named "Background" also log a pair of background-specific
                // events on top of the general ones. The name comparison is case-sensitive.
                if (style.groupName.equals("Background")) {
                    AnalyticsLogger.logEvent("","行为模型_GP","style_background_videoclick","行为模型_GP","gp_1.4.0");
                    AnalyticsLogger.logEvent("","资源统计_GP",
                            Helpers.concatStrings("whatsapp_videocall_background_",style.name.en),
                            "资源统计_GP", "gp_1.4.0");
                }
            } else {
                AnalyticsLogger.logEvent("","行为模型_GP","cam_style_click","行为模型_GP","gp_1.0.0");
                AnalyticsLogger.logEvent("","资源统计_GP",
                        Helpers.concatStrings("cam_style_", style.groupName),"资源统计_GP", "gp_1.0.0");
                AnalyticsLogger.logEvent("","资源统计_GP",
                        Helpers.concatStrings("cam_style_", style.name.en),"资源统计_GP", "gp_1.0.0");
                if (style.groupName.equals("Background")) {
                    AnalyticsLogger.logEvent("","行为模型_GP","style_background_camclick","行为模型_GP","gp_1.4.0");
                    AnalyticsLogger.logEvent("","资源统计_GP",
                            Helpers.concatStrings("cam_background_", style.name.en),"资源统计_GP", "gp_1.4.0");
                }
            }
        }
    }

    @Override
    public void onStyleChanged(Style style) {
        boolean isFavorite = viewModel.toggleFavoriteStyle(style);
        FaceUtils.showToast(context.getString(isFavorite ? R.string.editpage_favorites_add :
                R.string.editpage_favorites_remove));
        // Saves the whole updated favorite id list after each toggle, not only the changed id.
        StyleConfigs.saveFavorites(viewModel.favoriteStyleIds.getValue(), null);
        if (isFavorite) {
            AnalyticsLogger.logEvent("","行为模型_GP","style_favorite_add","行为模型_GP","gp_1.4.0");
            // Only the add path logs the group and style names; a removal logs only the generic
            // event.
            ShortcutAndFavoriteEvents.logStyleFavoriteAdd(style.groupName);
            ShortcutAndFavoriteEvents.logStyleFavoriteAddAgain(style.name.en);
        } else {
            AnalyticsLogger.logEvent("","行为模型_GP","style_favorite_remove","行为模型_GP","gp_1.4.0");
        }
    }

    @Override
    public void onFilterCleared(Filter filter) {
        if (filter == null) {
            viewModel.filterSelection.setValue(-1L, new SelectedFilterEvent(null),
                    SelectedFilterEvent.class);
            viewModel.saveSetting();
            if (this.isVideoCall) {
                panelState.showAdjustToast();
                AnalyticsLogger.logEvent("", "行为模型_GP",
                        "whatsapp_videocall_filter_none","行为模型_GP", "gp_1.0.0");
            } else {
                AnalyticsLogger.logEvent("","行为模型_GP","cam_filter_none","行为模型_GP","gp_1.0.0");
            }
        } else if (viewModel.filterSelection.getValue() != filter.id) {
            // On success the download2 FilterManager runs saveSetting; on failure it shows a toast
            // and keeps the old selection.
            app.download2.FilterManager.getInstance().applyFilterOrDownload(filter, viewModel::saveSetting,
                    () -> FaceUtils.showToast(AppContext.context.getString(R.string.download_failed)));
            if (this.isVideoCall) {
                panelState.showAdjustToast();
                AnalyticsLogger.logEvent("", "行为模型_GP",
                        "whatsapp_videocall_filter_click", "行为模型_GP", "gp_1.0.0");
                // The group display name is looked up again at log time, so the filter's groupId
                // must resolve to a group here; this lookup result is dereferenced with no null
                // check.
                AnalyticsLogger.logEvent("","资源统计_GP",
                        Helpers.concatStrings("whatsapp_videocall_filter_",
                                viewModel.findFilterGroupById(filter.groupId).displayName),
                        "资源统计_GP", "gp_1.0.0");
                AnalyticsLogger.logEvent("","资源统计_GP",
                        Helpers.concatStrings("whatsapp_videocall_filter_",filter.name),"资源统计_GP", "gp_1.0.0");
            }else {
                AnalyticsLogger.logEvent("","行为模型_GP","cam_filter_click","行为模型_GP","gp_1.0.0");
                AnalyticsLogger.logEvent("","资源统计_GP",
                        Helpers.concatStrings("cam_filter_",
                                viewModel.findFilterGroupById(filter.groupId).displayName),"资源统计_GP", "gp_1.0.0");
                AnalyticsLogger.logEvent("","资源统计_GP",
                        Helpers.concatStrings("cam_filter_",filter.name),"资源统计_GP", "gp_1.0.0");
            }
        }
    }

    @Override
    public void onFilterChanged(Filter filter) {
        boolean isFavorite = viewModel.toggleFavoriteFilter(filter);
        FaceUtils.showToast(context.getString(isFavorite ? R.string.editpage_favorites_add :
                R.string.editpage_favorites_remove));
        app.media.FilterManager.saveFavoriteFilters(viewModel.favoriteFilterIds.getValue(), null);
        if (isFavorite) {
            // The group is needed only for the add event, which logs the group's name and not the
            // display name used by onFilterCleared.
            BaseGroup group =
                    viewModel.findFilterGroupById(filter.groupId);
            AnalyticsLogger.logEvent("","行为模型_GP","filter_favorite_add","行为模型_GP","gp_1.4.0");
            ShortcutAndFavoriteEvents.logFilterFavoriteAdd(group.name);
            ShortcutAndFavoriteEvents.logFilterFavoriteAddAgain(filter.name);
        } else {
            AnalyticsLogger.logEvent("","行为模型_GP","filter_favorite_remove","行为模型_GP","gp_1.4.0");
        }
    }

    @Override
    public void onCosmeticSelected(Cosmetic cosmetic) {
        if (cosmetic == null) {
            // A null cosmetic clears makeup through the settings singleton and saves right away,
            // with no analytics.
            viewModel.applyCosmetic(null);
            viewModel.saveSetting();
        } else {
            // A null result means no item in this cosmetic's group is selected yet.
            Integer currentId = viewModel.cosmeticSelection.getValue().get(cosmetic.groupId);
            // This skips only one case: item 0 in group 3600 while nothing is selected in that
            // group. Example: currentId null, groupId 3600, id 0 does nothing; the same item in
            // group 3601 goes on to the next check.
            if (currentId != null || cosmetic.groupId != 3600
                    || cosmetic.id != 0) {
                // Because && binds tighter than ||, this reads as (group 3600 and not fully
                // selected) or nothing selected or a different item. Example: group 3600 with item
                // 5 already selected and fully selected gives false, false, false, so nothing
                // happens. If that item is not fully selected, the first term makes it true and
                // the item is applied again. When currentId is null the || stops before the
                // Integer is unboxed.
                if (cosmetic.groupId == 3600 && !viewModel.isCosmeticFullySelected(cosmetic)
                        || currentId == null || currentId != cosmetic.id) {
                    // As with styles and filters, settings are saved only after the apply or
                    // download succeeds, and a failure shows the download_failed toast.
                    CosmeticManager.getInstance().applyCosmeticOrDownload(cosmetic, viewModel::saveSetting,
                            () -> FaceUtils.showToast(AppContext.context.getString(R.string.download_failed)));
                    if (this.isVideoCall) {
                        panelState.showAdjustToast();
                        // Item id 0 logs the "none" event instead of a name-based one; the click
                        // and group events below are logged in both cases.
                        if (cosmetic.id == 0) {
                            AnalyticsLogger.logEvent("", "行为模型_GP", "whatsapp_videocall_makeup_none", "行为模型_GP",
                                    "gp_1.6.0");
                        } else {
                            AnalyticsLogger.logEvent("", "行为模型_GP",
                                    Helpers.concatStrings("whatsapp_videocall_makeup_", cosmetic.displayName.en),
                                    "行为模型_GP", "gp_1.6.0");
                        }
                        AnalyticsLogger.logEvent("", "行为模型_GP", "whatsapp_videocall_makeup_click",
                                "行为模型_GP", "gp_1.6.0");
                        AnalyticsLogger.logEvent("","行为模型_GP",
                                Helpers.concatStrings("whatsapp_videocall_makeup_", cosmetic.groupName), "行为模型_GP", "gp_1.6.0");
                    } else {
                        if (cosmetic.id == 0) {
                            AnalyticsLogger.logEvent("", "行为模型_GP", "cam_makeup_none", "行为模型_GP", "gp_1.6.0");
                        } else {
                            AnalyticsLogger.logEvent("", "行为模型_GP",
                                    Helpers.concatStrings("cam_makeup_", cosmetic.displayName.en), "行为模型_GP", "gp_1.6.0");
                        }
                        AnalyticsLogger.logEvent("", "行为模型_GP", "cam_makeup_click", "行为模型_GP", "gp_1.6.0");
                        AnalyticsLogger.logEvent("","行为模型_GP",
                                Helpers.concatStrings("cam_makeup_", cosmetic.groupName), "行为模型_GP", "gp_1.6.0");
                    }
                }
            }
        }
    }

    @Override
    public void onCosmeticGroupSelected(CosmeticGroup group, int pos) {
        viewModel.cosmeticGroupClickEvents.setValue(
                new ClickCosmeticGroupEvent(group.id)
        );
        viewModel.cosmeticGroupSelection.setValue(
                group.id,
                new SelectedCosmeticGroupEvent(group.id)
        );
    }

    @Override
    public void onStyleGroupChanged(StyleGroup group, int pos) {
        ObservableEvent<String, ClickStyleGroupEvent> clickEvents = viewModel.styleGroupClickEvents;
        String name = group.name;
        clickEvents.setValue(name, new ClickStyleGroupEvent(name), ClickStyleGroupEvent.class);
        DiffData<String, SelectedStyleGroupEvent> selection = viewModel.styleGroupSelection;
        String selectedName = group.name;
        selection.setValue(selectedName, new SelectedStyleGroupEvent(selectedName), SelectedStyleGroupEvent.class);
    }

    @Override
    public void onStyleReset() {
        viewModel.styleGroupClickEvents.setValue("Favorite",
                new ClickStyleGroupEvent("Favorite"),
                ClickStyleGroupEvent.class);
        viewModel.styleGroupSelection.setValue("Favorite",
                new SelectedStyleGroupEvent("Favorite"),
                SelectedStyleGroupEvent.class);
    }

    @Override
    public void onStyleNameChanged(String styleName) {
        for (StyleGroup group : viewModel.styleGroupList.getValue()) {
            if (group.name.equals(styleName)) {
                viewModel.styleGroupSelection.setValue(styleName,
                        new SelectedStyleGroupEvent(group.name),
                        SelectedStyleGroupEvent.class);
                break;
            }
        }
    }

    @Override
    public void onFavoritesChanged() {
        viewModel.filterGroupClickEvents.setValue(-2L,
                new ClickFilterGroupEvent(-2L),
                ClickFilterGroupEvent.class);
        viewModel.filterGroupSelection.setValue(-2L,
                new SelectedFilterGroupEvent(-2L),
                SelectedFilterGroupEvent.class);
    }

    @Override
    public void onFilterIdSelected(long filterId) {
        viewModel.filterGroupClickEvents.setValue(filterId,
                new ClickFilterGroupEvent(filterId),
                ClickFilterGroupEvent.class);
        viewModel.filterGroupSelection.setValue(filterId,
                new SelectedFilterGroupEvent(filterId),
                SelectedFilterGroupEvent.class);
    }

    @Override
    public void onGroupSelected(long groupId) {
        for (FilterGroup group : viewModel.filterGroupList.getValue()) {
            if (group.id == groupId) {
                viewModel.filterGroupSelection.setValue(groupId,
                        new SelectedFilterGroupEvent(groupId),
                        SelectedFilterGroupEvent.class);
                break;
            }
        }
    }

    @Override
    public void onShapeItemChanged(ShapeItem shapeItem) {
        int shapeId = shapeItem.getId();
        String shape = shapeItem.getInnerName();
        // The value is selected for every id, including negative ones, which then fall through all
        // of the range checks below and log nothing.
        viewModel.selectShapeValue(shapeId);
        if (shapeId >= 0 && shapeId < 100) {
            // Only ids 0–99 also publish a shape-mode update; the other ranges only select a value
            // and log.
            viewModel.shapeModeEvents.setValue(shapeId, new ShapeModeUpdateEvent(shapeId), ShapeModeUpdateEvent.class);
            // The first-time tip appears only in camera mode, and only while the stored flag is
            // missing or true.
            if (!isVideoCall && UserStatusManager.getInstance().getUserStatus().getBooleanOr("click_shape_group_shape_first_time", true)) {
                FaceUtils.showToast(AppContext.context.getString(R.string.face_shape_select_tip));
                KeyValueStore store = UserStatusManager.getInstance().getUserStatus();
                // The flag is cleared only when the store is ready. If it is not ready, the tip
                // shows again on the next tap in the 0–99 range.
                if (store.isReady()) {
                    store.mmkv.encode("click_shape_group_shape_first_time", false);
                }
            }
            // In video-call mode the adjust toast is shown only for ids in the 0–99 range.
            if (isVideoCall) {
                panelState.showAdjustToast();
            }
        }
        if (isVideoCall) {
            if (shapeId >= 0 && shapeId < 100) {
                AnalyticsLogger.logEvent("", "行为模型_GP",
                        Helpers.concatStrings("whatsapp_videocall_reshape_shape_", shape), "行为模型_GP", "gp_1.0.0");
            } else if (shapeId >= 100 && shapeId < 200) {
                AnalyticsLogger.logEvent("", "行为模型_GP",
                        Helpers.concatStrings("whatsapp_videocall_reshape_face_", shape), "行为模型_GP", "gp_1.0.0");
            } else if (shapeId >= 200 && shapeId < 300) {
                AnalyticsLogger.logEvent("", "行为模型_GP",
                        Helpers.concatStrings("whatsapp_videocall_reshape_nose_", shape), "行为模型_GP", "gp_1.0.0");
            } else if (shapeId >= 300 && shapeId < 400) {
                AnalyticsLogger.logEvent("", "行为模型_GP",
                        Helpers.concatStrings("whatsapp_videocall_reshape_lips_", shape), "行为模型_GP", "gp_1.0.0");
            } else if (shapeId >= 400 && shapeId < 500) {
                AnalyticsLogger.logEvent("", "行为模型_GP",
                        Helpers.concatStrings("whatsapp_videocall_reshape_eyes_", shape), "行为模型_GP", "gp_1.0.0");
            } else if (shapeId >= 500 && shapeId < 600) {
                AnalyticsLogger.logEvent("", "行为模型_GP",
                        Helpers.concatStrings("whatsapp_videocall_reshape_eyebrows_", shape), "行为模型_GP", "gp_1.0.0");
            } else if (shapeId >= 600) {
                AnalyticsLogger.logEvent("", "行为模型_GP",
                        Helpers.concatStrings("whatsapp_videocall_reshape_head_", shape), "行为模型_GP", "gp_1.3.0");
            }
        } else {
            if (shapeId >= 0 && shapeId < 100) {
                AnalyticsLogger.logEvent("", "行为模型_GP",
                        Helpers.concatStrings("cam_reshape_shape_", shape), "行为模型_GP", "gp_1.0.0");
            } else if (shapeId >= 100 && shapeId < 200) {
                AnalyticsLogger.logEvent("", "行为模型_GP",
                        Helpers.concatStrings("cam_reshape_face_", shape), "行为模型_GP", "gp_1.0.0");
            } else if (shapeId >= 200 && shapeId < 300) {
                AnalyticsLogger.logEvent("", "行为模型_GP",
                        Helpers.concatStrings("cam_reshape_nose_", shape), "行为模型_GP", "gp_1.0.0");
            } else if (shapeId >= 300 && shapeId < 400) {
                AnalyticsLogger.logEvent("", "行为模型_GP",
                        Helpers.concatStrings("cam_reshape_lips_", shape), "行为模型_GP", "gp_1.0.0");
            } else if (shapeId >= 400 && shapeId < 500) {
                AnalyticsLogger.logEvent("", "行为模型_GP",
                        Helpers.concatStrings("cam_reshape_eyes_", shape), "行为模型_GP", "gp_1.0.0");
            } else if (shapeId >= 500 && shapeId < 600) {
                AnalyticsLogger.logEvent("", "行为模型_GP",
                        Helpers.concatStrings("cam_reshape_eyebrows_", shape), "行为模型_GP", "gp_1.0.0");
            } else if (shapeId >= 600) {
                AnalyticsLogger.logEvent("", "行为模型_GP",
                        Helpers.concatStrings("cam_reshape_head_", shape), "行为模型_GP", "gp_1.3.0");
            }
        }
    }

    @Override
    public void onBeautySelected(int id) {
        viewModel.beautySelection.setValue(id, new SelectedBeautyEvent(id), SelectedBeautyEvent.class);
        viewModel.saveSetting();
    }

    @Override
    public void onShapeIndexChanged(int badge) {
        viewModel.shapeGroupSelection.setValue(badge,
                new SelectedShapeGroupEvent(badge),
                SelectedShapeGroupEvent.class);
        if (isVideoCall) {
            switch (badge) {
                case 0:
                    AnalyticsLogger.logEvent("", "行为模型_GP", "whatsapp_videocall_reshape_head", "行为模型_GP", "gp_1.3.0");
                    break;
                case 1:
                    AnalyticsLogger.logEvent("", "行为模型_GP", "whatsapp_videocall_reshape_shape", "行为模型_GP", "gp_1.0.0");
                    break;
                case 2:
                    AnalyticsLogger.logEvent("", "行为模型_GP", "whatsapp_videocall_reshape_face", "行为模型_GP", "gp_1.0.0");
                    break;
                case 3:
                    AnalyticsLogger.logEvent("", "行为模型_GP", "whatsapp_videocall_reshape_nose", "行为模型_GP", "gp_1.0.0");
                    break;
                case 4:
                    AnalyticsLogger.logEvent("", "行为模型_GP", "whatsapp_videocall_reshape_lips", "行为模型_GP", "gp_1.0.0");
                    break;
                case 5:
                    AnalyticsLogger.logEvent("", "行为模型_GP", "whatsapp_videocall_reshape_eyes", "行为模型_GP", "gp_1.0.0");
                    break;
                case 6:
                    AnalyticsLogger.logEvent("", "行为模型_GP", "whatsapp_videocall_reshape_eyebrows", "行为模型_GP", "gp_1.0.0");
                    break;
            }
        } else {
            switch (badge) {
                case 0:
                    AnalyticsLogger.logEvent("", "行为模型_GP", "cam_reshape_head", "行为模型_GP", "gp_1.3.0");
                    break;
                case 1:
                    AnalyticsLogger.logEvent("", "行为模型_GP", "cam_reshape_shape", "行为模型_GP", "gp_1.0.0");
                    break;
                case 2:
                    AnalyticsLogger.logEvent("", "行为模型_GP", "cam_reshape_face", "行为模型_GP", "gp_1.0.0");
                    break;
                case 3:
                    AnalyticsLogger.logEvent("", "行为模型_GP", "cam_reshape_nose", "行为模型_GP", "gp_1.0.0");
                    break;
                case 4:
                    AnalyticsLogger.logEvent("", "行为模型_GP", "cam_reshape_lips", "行为模型_GP", "gp_1.0.0");
                    break;
                case 5:
                    AnalyticsLogger.logEvent("", "行为模型_GP", "cam_reshape_eyes", "行为模型_GP", "gp_1.0.0");
                    break;
                case 6:
                    AnalyticsLogger.logEvent("", "行为模型_GP", "cam_reshape_eyebrows", "行为模型_GP", "gp_1.0.0");
                    break;
            }
        }
    }

    /**
     * Must be called when the panel is dropped, because the bus observers were registered with
     * observeForever and are never removed otherwise.
     */
    public void release() {
        for (Map.Entry<String, Observer> entry : observers.entrySet()) {
            LiveEventBus.get(entry.getKey()).removeObserver(entry.getValue());
        }
        // Clearing the map makes a second call skip bus removal instead of trying to remove the
        // same observers again.
        observers.clear();
        // Removes the observers each adjustment view holds; a view that was never created is
        // skipped.
        if (styleView != null) {
            styleView.removeObservers();
        }
        if (beautyView != null) {
            beautyView.unregisterObservers();
        }
        if (filterView != null) {
            filterView.removeObservers();
        }
        if (shapeView != null) {
            shapeView.removeObservers();
        }
    }
}
