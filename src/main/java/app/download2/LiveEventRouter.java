/*
 * Subscribes to effect-settings channels on the event bus and turns each event into a call on the
 * render controller. Every observer is stored in a map under its channel key, so destroy can
 * unregister the same instances. Most handlers wrap the call in a runnable posted to the
 * controller's GL thread and drop it when glThread is null. A selected filter goes through
 * ThreadUtils.execute instead, and a viewport change calls the controller directly. The sticky
 * channels also deliver their last posted event as soon as the observer is registered.
 */
package app.download2;

import android.content.Context;

import androidx.lifecycle.Observer;

import com.annimon.stream.Optional;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.prilaren.whatsappbeautycam.entity.Filter;
import com.prilaren.whatsappbeautycam.entity.cosmetic.Cosmetic;
import com.prilaren.whatsappbeautycam.entity.style.Style;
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
import com.prilaren.whatsappbeautycam.viewmodel.event.ViewPortChangeEvent;

import app.beauty.settings.CameraViewModel;
import app.beauty.settings.EffectSettingsManager;
import app.beauty.settings.FaceDetectManager;
import app.camera.controller.RenderController;
import app.media.util.ThreadUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Routes settings events from the event bus to the render controller.
 */
public class LiveEventRouter {

    public final RenderController presenter;
    public final EffectSettingsManager viewModel;

    /**
     * Keyed by the same Class.toString channel names used to subscribe; destroy iterates it to
     * remove each observer and then empties it.
     */
    public Map<String, Observer> observers;

    public LiveEventRouter(Context context, RenderController presenter) {
        this.observers = new HashMap<>();
        this.presenter = presenter;
        viewModel = EffectSettingsManager.getInstance();
        FaceDetectManager.getInstance();
        CameraViewModel.getInstance();

        ///   FILTER
        {
            // The channel name is Class.toString, e.g. "class
            // com.prilaren.whatsappbeautycam.viewmodel.event.SelectedFilterEvent", so posters
            // must use the same key.
            Observer observer = value -> onSelectedFilter((SelectedFilterEvent) value);
            observers.put(SelectedFilterEvent.class.toString(), observer);
            // Sticky registration delivers the last posted SelectedFilterEvent at once, so a
            // router created after a selection still applies it.
            LiveEventBus.get(SelectedFilterEvent.class.toString()).observeStickyForever(observer);
        }

        {
            Observer observer = value -> onDisableRender((DisableRenderEvent) value);
            observers.put(DisableRenderEvent.class.toString(), observer);
            LiveEventBus.get(DisableRenderEvent.class.toString()).observeStickyForever(observer);
        }

        {
            Observer observer = value -> onSelectedStyle((SelectedStyleEvent) value);
            observers.put(SelectedStyleEvent.class.toString(), observer);
            LiveEventBus.get(SelectedStyleEvent.class.toString()).observeStickyForever(observer);
        }
        {
            Observer observer = value -> onFilterIntensityUpdate((FilterIntensityUpdateEvent) value);
            observers.put(FilterIntensityUpdateEvent.class.toString(), observer);
            LiveEventBus.get(FilterIntensityUpdateEvent.class.toString()).observeStickyForever(observer);
        }

        ///
        ///  BEAUTY
        {
            Observer observer = value -> onShapeModeUpdate((ShapeModeUpdateEvent) value);
            observers.put(ShapeModeUpdateEvent.class.toString(), observer);
            LiveEventBus.get(ShapeModeUpdateEvent.class.toString()).observeStickyForever(observer);
        }

        {
            Observer observer = value -> onShapeIntensityUpdate((ShapeIntensityUpdateEvent) value);
            observers.put(ShapeIntensityUpdateEvent.class.toString(), observer);
            LiveEventBus.get(ShapeIntensityUpdateEvent.class.toString()).observeStickyForever(observer);
        }
        {
            Observer observer = value -> onBeautyIntensityUpdate((BeautyIntensityUpdateEvent) value);
            observers.put(BeautyIntensityUpdateEvent.class.toString(), observer);
            LiveEventBus.get(BeautyIntensityUpdateEvent.class.toString()).observeStickyForever(observer);
        }
        {
            // The event payload is ignored; the handler reads the current style intensity from the
            // settings manager instead.
            Observer observer = value -> onStyleIntensityUpdate();
            observers.put(StyleIntensityUpdateEvent.class.toString(), observer);
            LiveEventBus.get(StyleIntensityUpdateEvent.class.toString()).observeStickyForever(observer);
        }
        {
            Observer observer = value -> onViewPortChange((ViewPortChangeEvent) value);
            observers.put(ViewPortChangeEvent.class.toString(), observer);
            // Registered with observeForever rather than the sticky variant, so a viewport posted
            // before construction is not replayed.
            LiveEventBus.get(ViewPortChangeEvent.class.toString()).observeForever(observer);
        }
        ///
        ///  COSMETIC
        {
            Observer observer = value -> onSelectedCosmetic((SelectedCosmeticEvent) value);
            observers.put(SelectedCosmeticEvent.class.toString(), observer);
            LiveEventBus.get(SelectedCosmeticEvent.class.toString()).observeStickyForever(observer);
        }
        {
            Observer observer = value -> onCosmeticIntensityUpdate((CosmeticIntensityUpdateEvent) value);
            observers.put(CosmeticIntensityUpdateEvent.class.toString(), observer);
            LiveEventBus.get(CosmeticIntensityUpdateEvent.class.toString()).observeStickyForever(observer);
        }
    }

    /**
     * A non-negative updatedId updates one entry: for example, id 3 reads beautyMap.get(3) and
     * sets only that level. An id of -2 sends the whole map, and other negative ids are ignored.
     */
    public void onBeautyIntensityUpdate(BeautyIntensityUpdateEvent onEvent) {
        int id = onEvent.updatedId;
        if (id >= 0) {
            // The level is read before posting, so the runnable captures the number from this
            // event.
            double level = onEvent.beautyMap.get(id).doubleValue();
            Runnable runnable = () -> presenter.setBeautyLevel(id, level);
            // If the controller has no GL thread yet, the update is dropped rather than queued.
            Optional.ofNullable(presenter.glThread).ifPresent(handler -> presenter.postToGlThread(runnable, handler));
        } else if (id == -2) {
            // -2: apply the whole map
            Map beautyMap = onEvent.beautyMap;
            // Only the map reference is captured, so the renderer sees the map's contents as they
            // are when the runnable runs.
            Runnable runnable = () -> presenter.setBeautyLevels(beautyMap);
            Optional.ofNullable(presenter.glThread).ifPresent(handler -> presenter.postToGlThread(runnable, handler));
        }
    }

    /**
     * Unlike the beauty and shape handlers, any updatedId, including negative ones, is forwarded
     * together with the whole cosmetic map.
     */
    public void onCosmeticIntensityUpdate(CosmeticIntensityUpdateEvent onEvent) {
        int id = onEvent.updatedId;
        Map cosmeticMap = onEvent.cosmeticMap;
        Runnable runnable = () -> presenter.setCosmeticParams(id, cosmeticMap);
        Optional.ofNullable(presenter.glThread).ifPresent(handler -> presenter.postToGlThread(runnable, handler));
    }

    /**
     * The type selects which part of the pipeline the flag applies to: -1 for all, then 1 to 5 for
     * style, beauty, shape, filter and cosmetic. Any other type is ignored, and the flag reaches
     * the setter unchanged.
     */
    public void onDisableRender(DisableRenderEvent onEvent) {
        Boolean disable = onEvent.disable;
        switch (onEvent.type) {
            case -1: {
                Runnable runnable = () -> presenter.setAllEnabled(disable);
                Optional.ofNullable(presenter.glThread).ifPresent(handler -> presenter.postToGlThread(runnable, handler));
                break;
            }
            case 1: {
                Runnable runnable = () -> presenter.setStyleEnabled(disable);
                Optional.ofNullable(presenter.glThread).ifPresent(handler -> presenter.postToGlThread(runnable, handler));
                break;
            }
            case 2: {
                Runnable runnable = () -> presenter.setBeautyEnabled(disable);
                Optional.ofNullable(presenter.glThread).ifPresent(handler -> presenter.postToGlThread(runnable, handler));
                break;
            }
            case 3: {
                Runnable runnable = () -> presenter.setShapeEnabled(disable);
                Optional.ofNullable(presenter.glThread).ifPresent(handler -> presenter.postToGlThread(runnable, handler));
                break;
            }
            case 4: {
                Runnable runnable = () -> presenter.setFilterEnabled(disable);
                Optional.ofNullable(presenter.glThread).ifPresent(handler -> presenter.postToGlThread(runnable, handler));
                break;
            }
            case 5: {
                Runnable runnable = () -> presenter.setCosmeticEnabled(disable);
                Optional.ofNullable(presenter.glThread).ifPresent(handler -> presenter.postToGlThread(runnable, handler));
                break;
            }
        }
    }

    public void onFilterIntensityUpdate(FilterIntensityUpdateEvent onEvent) {
        float value = onEvent.intensity;
        Runnable runnable = () -> presenter.setFilterStrength(value);
        Optional.ofNullable(presenter.glThread).ifPresent(handler -> presenter.postToGlThread(runnable, handler));
    }

    /**
     * A non-negative id adds only the first cosmetic in the event's list; -2 replaces the whole
     * set with the list; other negative ids do nothing.
     */
    public void onSelectedCosmetic(SelectedCosmeticEvent onEvent) {
        int id = onEvent.updatedId;
        if (id >= 0) {
            // Requires the list to hold at least one entry whenever updatedId is non-negative.
            Cosmetic cosmetic = onEvent.cosmetic.get(0);
            Runnable runnable = () -> presenter.addCosmetic(cosmetic);
            Optional.ofNullable(presenter.glThread).ifPresent(handler -> presenter.postToGlThread(runnable, handler));
        } else if (id == -2) {
            List cosmetics = onEvent.cosmetic;
            Runnable runnable = () -> presenter.setCosmetics(cosmetics);
            Optional.ofNullable(presenter.glThread).ifPresent(handler -> presenter.postToGlThread(runnable, handler));
        }
    }

    /**
     * Filter changes run through ThreadUtils.execute instead of the GL-thread post, so they are
     * not gated on glThread.
     */
    public void onSelectedFilter(SelectedFilterEvent onEvent) {
        Filter filter = onEvent.filter;
        ThreadUtils.execute(() -> presenter.setFilter(filter));
    }

    /**
     * Style changes use the GL-thread post, so unlike filter changes they are dropped while
     * glThread is null.
     */
    public void onSelectedStyle(SelectedStyleEvent onEvent) {
        Style style = onEvent.style;
        Runnable runnable = () -> presenter.setStyle(style);
        Optional.ofNullable(presenter.glThread).ifPresent(handler -> presenter.postToGlThread(runnable, handler));
    }

    public void onShapeIntensityUpdate(ShapeIntensityUpdateEvent onEvent) {
        int id = onEvent.updatedId;
        if (id >= 0) {
            // Same rule as the beauty handler: for example, updatedId 0 sets only shape 0 from
            // shapeMap, -2 sends the whole map, and other negatives are ignored.
            double level = onEvent.shapeMap.get(id).doubleValue();
            Runnable runnable = () -> presenter.setShape(id, level);
            Optional.ofNullable(presenter.glThread).ifPresent(handler -> presenter.postToGlThread(runnable, handler));
        } else if (id == -2) {
            // -2: apply the whole map
            Map shapeMap = onEvent.shapeMap;
            Runnable runnable = () -> presenter.setShapes(shapeMap);
            Optional.ofNullable(presenter.glThread).ifPresent(handler -> presenter.postToGlThread(runnable, handler));
        }
    }

    public void onShapeModeUpdate(ShapeModeUpdateEvent onEvent) {
        int mode = onEvent.mode;
        if (mode >= 0) {
            // Only modes of zero or more reach the controller; a negative mode is dropped without
            // any call.
            Runnable runnable = () -> presenter.setShapeIndex(mode);
            Optional.ofNullable(presenter.glThread).ifPresent(handler -> presenter.postToGlThread(runnable, handler));
        }
    }

    public void onStyleIntensityUpdate() {
        float styleIntensity = viewModel.styleIntensity.getValue();
        Runnable runnable = () -> presenter.setStyleIntensity(styleIntensity);
        Optional.ofNullable(presenter.glThread).ifPresent(handler -> presenter.postToGlThread(runnable, handler));
    }

    /**
     * Calls the controller directly on the thread that delivered the event, without the GL-thread
     * post.
     */
    public void onViewPortChange(ViewPortChangeEvent onEvent) {
        presenter.updateViewport(onEvent.viewport);
    }

    /**
     * Unregisters every observer first, so no new event can queue work after the release. It then
     * posts releaseRecord to the GL thread if one exists and finally pauses the controller. A
     * second call finds an empty map and only posts again and pauses.
     */
    public void destroy(Runnable releaseRecord) {
        for (Map.Entry<String, Observer> obs : observers.entrySet()) {
            LiveEventBus.get(obs.getKey()).removeObserver(obs.getValue());
        }
        observers.clear();

        Runnable runnable = releaseRecord;
        Optional.ofNullable(presenter.glThread).ifPresent(handler -> presenter.postToGlThread(runnable, handler));
        presenter.onPause();
    }
}
