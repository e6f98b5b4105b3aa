/*
 * Implements the surface-renderer contract on a SurfaceRewriteManager and keeps that engine in
 * step with the beauty, shape, filter, style and cosmetic settings published on LiveEventBus. From
 * the callback handed to each new engine, the service subscribes ten sticky observers whose
 * onChanged calls come back into the on... handlers, and each handler captures the current engine
 * and queues one call on it. After subscribing it schedules restoreSettings, which reads saved
 * user settings from a JSON file, loads the catalogues and replays the settings as bus events. The
 * restored values therefore reach the engine through the same observers as live changes.
 */
package app.camera.bridge;

import android.graphics.SurfaceTexture;
import android.media.ImageWriter;
import android.view.Surface;

import androidx.lifecycle.Observer;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.prilaren.whatsappbeautycam.entity.Filter;
import com.prilaren.whatsappbeautycam.entity.FilterGroup;
import com.prilaren.whatsappbeautycam.entity.UserAdjustSetting;
import com.prilaren.whatsappbeautycam.entity.cosmetic.Cosmetic;
import com.prilaren.whatsappbeautycam.entity.cosmetic.CosmeticGroup;
import com.prilaren.whatsappbeautycam.entity.style.Style;
import com.prilaren.whatsappbeautycam.entity.style.StyleGroup;
import com.prilaren.whatsappbeautycam.viewmodel.event.BeautyIntensityUpdateEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.CosmeticIntensityUpdateEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.DisableRenderEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.FilterIntensityUpdateEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedCosmeticEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedFilterEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedStyleEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.ShapeIntensityUpdateEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.ShapeModeUpdateEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.StyleIntensityUpdateEvent;

import app.AppContext;
import base.common.support.kit.platform.ByteDataListener;
import base.common.support.kit.platform.SurfaceRenderer;
import app.media.util.ThreadUtils;
import app.download2.CosmeticManager;
import app.download2.FilterManager;
import app.download2.StyleManager;
import app.media.ConfigStore;
import app.media.StyleConfigs;
import app.render.SurfaceRewriteManager;
import app.face.geom.FaceUtils;
import app.face.geom.JsonUtil;

import io.github.prototypez.appjoint.core.ServiceProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Bridges the surface-renderer contract to a SurfaceRewriteManager and turns event-bus events into
 * engine calls. post creates the engine, so every other method needs post to have run first.
 */
@ServiceProvider
public class CameraRenderService implements SurfaceRenderer {
    /**
     * Replaced and released on each post. Every handler copies it into a local before queueing, so
     * a queued lambda targets the engine that was current when the event arrived.
     */
    public SurfaceRewriteManager engine;
    /**
     * Maps each bus channel key (the event class's toString) to the observer this service put
     * there, so the next post can remove exactly those observers.
     */
    private final Map<String, Observer> observers = new HashMap<>();

    @Override
    public void setImageWriter(ImageWriter imageWriter) {
        // Any writer already held is closed before the new one is stored; passing null closes the
        // current writer and leaves the engine with none.
        if (this.engine.imageWriter != null) {
            this.engine.imageWriter.close();
            this.engine.imageWriter = null;
        }

        this.engine.imageWriter = imageWriter;
    }

    @Override
    public void configure(Surface surface, int width, int height, int rotation) {
        SurfaceRewriteManager engine = this.engine;
        // Reference comparison: configuring with the surface already held does nothing, even when
        // width, height or rotation differ.
        if (engine.outputSurface != surface) {
            engine.width = width;
            engine.height = height;
            engine.rotation = rotation;

            // The dimensions are stored first so the resize task can read them. The three tasks
            // are then queued in this order: resize buffers, tear down the old surface, attach the
            // new one.
            engine.runOnGlThread(-1, 4, () -> engine.updateBufferSize());
            engine.runOnGlThread(-1, 3, () -> engine.onSurfaceDestroyed());

            // Set on the calling thread, before the GL task runs, so a second configure with the
            // same surface is skipped at once.
            engine.outputSurface = surface;
            engine.runOnGlThread(-1, 1, () -> engine.setSurface(surface));
        }
    }

    @Override
    public void bindOutput(ByteDataListener listener, int format){
        // Only stores the listener and format on the engine; no GL task is queued here.
        this.engine.frameCallback = listener;
        this.engine.imageFormat = format;
    }

    /**
     * Returns the current engine's texture; after a later post replaces the engine, a value
     * fetched earlier belongs to the released one.
     */
    @Override
    public SurfaceTexture getSurfaceTexture() {
        return this.engine.surfaceTexture;
    }

    @Override
    public Surface getSurface() {
        return this.engine.inputSurface;
    }

    @Override
    public void post(Runnable runnable) {
        // The engine is replaced on every call, and the one it replaces is released. Its callback
        // runs the caller's runnable first, then replaces the previous observers with new ones
        // and schedules the restore through ThreadUtils.post.
        if (this.engine != null) {
            this.engine.release();
        }
        this.engine = new SurfaceRewriteManager(() -> {
            runnable.run();
            ThreadUtils.post(() -> {
                // Removing by the stored keys keeps at most one observer from this service on each
                // channel across repeated posts.
                for (Map.Entry<String, Observer> entry : observers.entrySet()) {
                    LiveEventBus.get(entry.getKey()).removeObserver(entry.getValue());
                }
                observers.clear();

                // 滤镜选中
                observeSticky(SelectedFilterEvent.class, new SelectedFilterObserver(this));
                // 禁用渲染
                observeSticky(DisableRenderEvent.class, new DisableRenderObserver(this));
                // 选中风格
                observeSticky(SelectedStyleEvent.class, new SelectedStyleObserver(this));
                // 滤镜强度更新
                observeSticky(FilterIntensityUpdateEvent.class, new FilterIntensityObserver(this));
                // 形状模式更新
                observeSticky(ShapeModeUpdateEvent.class, new ShapeModeObserver(this));
                // 形状强度 更新
                observeSticky(ShapeIntensityUpdateEvent.class, new ShapeIntensityObserver(this));

                // 美颜强度 更新
                observeSticky(BeautyIntensityUpdateEvent.class, new BeautyIntensityObserver(this));
                // 风格强度 更新
                observeSticky(StyleIntensityUpdateEvent.class, new StyleIntensityObserver(this));
                // 饰品选中
                observeSticky(SelectedCosmeticEvent.class, new SelectedCosmeticObserver(this));
                // 饰品强度 更新
                observeSticky(CosmeticIntensityUpdateEvent.class, new CosmeticIntensityObserver(this));
                // observeStickyForever delivers the latest event already on each channel at
                // registration, and these observers are removed when post runs again. The restore
                // is scheduled only after all ten are attached.
                scheduleRestore();
            });

        });
    }

    /**
     * Uses the same class-toString key that applyUserSettings posts to, so restored events reach
     * these observers. A second call for the same class overwrites the map entry but leaves the
     * earlier observer on the bus.
     */
    private void observeSticky(Class<?> event, Observer observer) {
        observers.put(event.toString(), observer);
        LiveEventBus.get(event.toString()).observeStickyForever(observer);
    }

    /**
     * Returns without effect when the file is missing, the text is blank, parsing yields null, or
     * the settings report no adjustment. Otherwise it loads the style, filter and cosmetic groups
     * on the current thread and passes them to applyUserSettings through ThreadUtils.postDelayed
     * with zero delay.
     */
    public void restoreSettings() {
        File file1 = new File(ConfigStore.filesDir, "user_camera_setting.json");
        if (!file1.exists()) {
            return;
        }

        String json = AppContext.readText(file1.getAbsolutePath());
        if (!FaceUtils.isNotBlank(json)) {
            return;
        }

        UserAdjustSetting userSettings = JsonUtil.fromJson(json,  UserAdjustSetting.class);
        if (userSettings == null || !userSettings.hasAdjust()) {
            return;
        }

        List styles = StyleConfigs.loadStyleGroups(true);
        List filters = app.media.FilterManager.loadFilters();
        List cosmetics = app.media.CosmeticManager.loadCosmetics();
        ThreadUtils.postDelayed(() -> applyUserSettings(userSettings, styles, filters, cosmetics), 0L);
    }

    public void scheduleRestore() {
        // Gives restoreSettings to ThreadUtils.sendMessage with code 0 rather than running it
        // inline.
        ThreadUtils.sendMessage(0, this::restoreSettings);
    }

    /**
     * updatedId picks the change. A value of 0 or more updates one parameter read from beautyMap
     * under that key, -2 replaces all parameters with the whole map, and any other value is
     * ignored. Example: id 3 with map {3: 0.6} queues setParam(3, 0.6). A non-negative id absent
     * from the map throws NullPointerException on unboxing.
     */
    public void onBeautyIntensityUpdated(BeautyIntensityUpdateEvent event){
        int updatedId = event.updatedId;
        if (updatedId >= 0) {
            SurfaceRewriteManager engine = this.engine;
            double newIntensity = event.beautyMap.get(updatedId).doubleValue();
            engine.runOnGlThread(-1, 4, () -> engine.setParam(updatedId, newIntensity));
        }
        else if (updatedId == -2) {
            SurfaceRewriteManager engine = this.engine;
            Map params = event.beautyMap;
            engine.runOnGlThread(-1, 4, () -> engine.setAdjustParams(params));
        }
    }

    /**
     * Unlike the beauty and shape handlers, every updatedId, including -2 and other negatives,
     * goes to setLevelParams together with the whole map.
     */
    public void onCosmeticIntensityUpdated(CosmeticIntensityUpdateEvent event) {
        SurfaceRewriteManager engine = this.engine;
        int updatedId = event.updatedId;
        Map cosmeticMap = event.cosmeticMap;
        engine.runOnGlThread(-1, 4, () -> engine.setLevelParams(updatedId, cosmeticMap));
    }

    /**
     * type picks the feature: 1 lip, 2 beauty, 3 eye, 4 slim, -1 skin. Any other type is ignored,
     * and the event's flag is passed to the matching setter as is.
     */
    public void onDisableRenderChanged(DisableRenderEvent event){
        SurfaceRewriteManager engine = this.engine;
        Boolean disable = event.disable;
        switch(event.type) {
            case 1: {
                engine.runOnGlThread(-1, 4, () -> engine.setLipEnabled(disable));
                break;
            }
            case 2: {
                engine.runOnGlThread(-1, 4, () -> engine.setBeautyEnabled(disable));
                break;
            }
            case 3: {
                engine.runOnGlThread(-1, 4, () -> engine.setEyeEnabled(disable));
                break;
            }
            case 4: {
                engine.runOnGlThread(-1, 4, () -> engine.setSlimEnabled(disable));
                break;
            }
            case -1: {
                engine.runOnGlThread(-1, 4, () -> engine.setSkinEnabled(disable));
                break;
            }
        }
    }

    /**
     * The float intensity is queued unchanged. During a restore, 100 arrives here first and the
     * saved value only arrives later through the applyFilter callback.
     */
    public void onFilterIntensityUpdated(FilterIntensityUpdateEvent event){
        float newIntensity = event.intensity;
        SurfaceRewriteManager engine = this.engine;
        engine.runOnGlThread(-1, 4, () -> engine.setIntensity(newIntensity));
    }

    /**
     * -2 hands the whole list to setCosmetics. Any id of 0 or more applies only the list's first
     * element, and other ids are ignored. A non-negative id with an empty list throws
     * IndexOutOfBoundsException.
     */
    public void onSelectedCosmetic(SelectedCosmeticEvent event){
        int updatedId = event.updatedId;
        if (updatedId == -2) {
            SurfaceRewriteManager engine = this.engine;
            List cosmetic = event.cosmetic;
            engine.runOnGlThread(-1, 4, () -> engine.setCosmetics(cosmetic));
        }
        else if (updatedId >= 0) {
            SurfaceRewriteManager engine = this.engine;
            Cosmetic cosmetic = event.cosmetic.get(0);
            engine.runOnGlThread(-1, 4, () -> engine.setCosmetic(cosmetic));
        }
    }

    /**
     * Unlike the other handlers, this runs setFilter through ThreadUtils.execute rather than the
     * engine's GL queue. A null filter, which applyUserSettings posts to clear the selection, is
     * passed through.
     */
    public void onSelectedFilter(SelectedFilterEvent event) {
        SurfaceRewriteManager engine = this.engine;
        Filter filter = event.filter;
        ThreadUtils.execute(() -> engine.setFilter(filter));
    }

    /**
     * A null style, posted by applyUserSettings to clear the selection, reaches setStyle as is.
     */
    public void onSelectedStyle(SelectedStyleEvent event){
        SurfaceRewriteManager engine = this.engine;
        Style style = event.style;
        engine.runOnGlThread(-1, 4, () -> engine.setStyle(style));
    }

    /**
     * Uses the same id scheme as the beauty handler but reads shapeMap: 0 or more sets one style
     * parameter, -2 sets all of them, and other values are ignored.
     */
    public void onShapeIntensityUpdated(ShapeIntensityUpdateEvent event){
        int updatedId = event.updatedId;
        if (updatedId >= 0) {
            SurfaceRewriteManager engine = this.engine;
            double newIntensity = event.shapeMap.get(updatedId).doubleValue();
            engine.runOnGlThread(-1, 4, () -> engine.setStyleParam(updatedId, newIntensity));
        } else if(updatedId == -2) {
            SurfaceRewriteManager engine = this.engine;
            Map shapeMap = event.shapeMap;
            engine.runOnGlThread(-1, 4, () -> engine.setStyleParams(shapeMap));
        }
    }

    /**
     * Negative modes are dropped; applyUserSettings posts a mode only when the saved one is
     * non-null.
     */
    public void onShapeModeUpdated(ShapeModeUpdateEvent event) {
        int newMode = event.mode;
        if (newMode >= 0) {
            SurfaceRewriteManager engine = this.engine;
            engine.runOnGlThread(-1, 4, () -> engine.setStyleLevel(newMode));
        }
    }

    /**
     * The intensity is queued unchanged as the engine's opacity.
     */
    public void onStyleIntensityUpdated(StyleIntensityUpdateEvent event){
        float newIntensity = event.intensity;
        SurfaceRewriteManager engine = this.engine;
        engine.runOnGlThread(-1, 4, () -> engine.setOpacity(newIntensity));
    }

    /**
     * Posts events instead of calling the engine, so each value flows through the sticky
     * observers. Steps: clear the style and zero its intensity, find and apply the saved style;
     * clear the filter with intensity 100, find and apply the saved filter; post the beauty and
     * shape maps with id -2; post the saved shape mode; apply matched cosmetics; post the shape
     * map again.
     */
    public final void applyUserSettings(UserAdjustSetting setting,
                                   List<StyleGroup> styleGroups,
                                   List<FilterGroup> filterGroups,
                                   List<CosmeticGroup> cosmeticGroups) {

                // 1. 选中风格状态清理
                LiveEventBus.get(SelectedStyleEvent.class.toString()).post(new SelectedStyleEvent(null));
                // Zero is posted before the lookup, so the saved style intensity arrives only if
                // applyStyle runs its callback.
                LiveEventBus.get(StyleIntensityUpdateEvent.class.toString()).post(new StyleIntensityUpdateEvent(0.0f));
                Style style = null;
                // Takes the first style, in group order, whose id equals styleId; with no match,
                // applyStyle receives null. styleGroups itself must be non-null, since it is not
                // checked the way filterGroups is.
                multi_for:
                for (StyleGroup group : styleGroups) {
                    if (style != null) {
                        break;
                    }
                    if (group != null && group.styleBeans != null && !group.styleBeans.isEmpty()) {
                        for (Style eachStyle : group.styleBeans) {
                            if (eachStyle.id == setting.styleId) {
                                style = eachStyle;
                                break multi_for;
                            }
                        }
                    }
                }
                StyleManager.getInstance().applyStyle(style, () -> LiveEventBus.get(StyleIntensityUpdateEvent.class.toString()).post(new StyleIntensityUpdateEvent(setting.styleIntensity)));

                // 2. 选中滤镜状态清理
                LiveEventBus.get(SelectedFilterEvent.class.toString()).post(new SelectedFilterEvent(null));
                // Filter intensity stays at 100 until the applyFilter callback posts the saved
                // value.
                LiveEventBus.get(FilterIntensityUpdateEvent.class.toString()).post(new FilterIntensityUpdateEvent(100f));
                Filter filter = null;
                // A null filterGroups skips the search, so applyFilter receives null.
                if (filterGroups != null) {
                    multi_for:
                    for (FilterGroup group : filterGroups) {
                        if (filter != null) {
                            break;
                        }
                        if (group != null && group.filters != null && !group.filters.isEmpty()) {
                            for (Filter eachFilter : group.filters) {
                                if (eachFilter.id == setting.filterId) {
                                    filter = eachFilter;
                                    break multi_for;
                                }
                            }
                        }
                    }
                }
                FilterManager.getInstance().applyFilter(filter, () -> LiveEventBus.get(FilterIntensityUpdateEvent.class.toString()).post(new FilterIntensityUpdateEvent(setting.filterIntensity)));

                // Id -2 makes the beauty and shape handlers apply the whole saved map in one call.
                LiveEventBus.get(BeautyIntensityUpdateEvent.class.toString()).post(new BeautyIntensityUpdateEvent(-2, setting.beautyIntensity));
                LiveEventBus.get(ShapeIntensityUpdateEvent.class.toString()).post(new ShapeIntensityUpdateEvent(-2, setting.shapeIntensity));
                if (setting.selectedShapeId != null) {
                    // Only selectedShapeId.get(1) is used as the mode; a null there posts no mode
                    // event.
                    Integer shapeId = setting.selectedShapeId.get(1);
                    if (shapeId != null) {
                        LiveEventBus.get(ShapeModeUpdateEvent.class.toString()).post(new ShapeModeUpdateEvent(shapeId));
                    }
                }
                // Each cosmetic group contributes every cosmetic whose id equals that group's
                // saved selection. Null groups, empty groups and groups with no saved selection
                // are skipped. Matches from groups 10, 3600 and 20 end up in the order 3600, 10,
                // 20.
                if(setting.selectedCosmeticId != null) {
                    ArrayList<Cosmetic> cosmeticList = new ArrayList<>();
                    if (cosmeticGroups != null) {
                        for (CosmeticGroup cosmeticGroup : cosmeticGroups) {
                            if (cosmeticGroup == null) {
                                continue;
                            }
                            // The saved selection is looked up by the group's id, not by its
                            // position in the list.
                            Integer selectedId = setting.selectedCosmeticId.get(cosmeticGroup.id);
                            if (cosmeticGroup.cosmetics == null || cosmeticGroup.cosmetics.isEmpty()) {
                                continue;
                            }

                            if (selectedId == null) {
                                continue;
                            }

                            for (Cosmetic cosmetic : cosmeticGroup.cosmetics) {
                                if (cosmetic.id == selectedId) {
                                    // group 3600 is applied first
                                    if (cosmeticGroup.id == 3600) {
                                        cosmeticList.add(0, cosmetic);
                                    } else {
                                        cosmeticList.add(cosmetic);
                                    }
                                }
                            }
                        }
                    }

                    for (Cosmetic cosmetic : cosmeticList) {
                        // Each is applied through CosmeticManager in list order; this method posts
                        // no cosmetic event itself.
                        CosmeticManager.getInstance().applyCosmetic(cosmetic);
                    }
                }

                // The shape map is posted a second time after the cosmetics, so the sticky shape
                // channel ends with this event.
                LiveEventBus.get(ShapeIntensityUpdateEvent.class.toString()).post(new ShapeIntensityUpdateEvent(-2, setting.shapeIntensity));
    }
}
