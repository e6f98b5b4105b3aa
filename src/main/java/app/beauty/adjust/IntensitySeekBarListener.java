/*
 * Applies seek bar moves to the effect controlled by the selected tab of the top button panel,
 * writing the new intensity into the engine's observable data with a matching update event. Tabs 1
 * to 5 map to style, beauty, shape, filter and cosmetic, and in video-call mode each change also
 * shows the adjust toast. Settings are saved once when the touch ends rather than on every step.
 */
package app.beauty.adjust;

import android.view.View;

import com.prilaren.whatsappbeautycam.viewmodel.event.BeautyIntensityUpdateEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.CosmeticIntensityUpdateEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.FilterIntensityUpdateEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.ShapeIntensityUpdateEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.StyleIntensityUpdateEvent;
import com.prilaren.whatsappbeautycam.viewmodel.observable.ObservableData;
import com.prilaren.whatsappbeautycam.widget.AdjustSeekBar;

import app.beauty.panel.BeautyPanelHolder;

import java.util.Map;

public class IntensitySeekBarListener implements AdjustSeekBar.SeekBarListener {
    public final AdjustTopBtnPanelView panel;

    public IntensitySeekBarListener(AdjustTopBtnPanelView panel) {
        this.panel = panel;
    }

    /*
    * 风格的强度
    * 滤镜的强度
    * 美颜的强度
    * 美型的强度
    * 点妆的强度
    */
    @Override
    public void onProgressChanged(AdjustSeekBar seekBar, int progress, boolean fromUser) {
        // The tab check comes before the fromUser check, so with no tab selected even programmatic
        // progress changes hide the seek bar.
        Integer tabValue = panel.tabViewModel.selectedTab.getValue();
        if (tabValue == null) {
            panel.binding.seekBar.setVisibility(View.INVISIBLE);
            return;
        }
        if (!fromUser)
            return;
        if (panel.callback != null) {
            // The panel callback is expected to be a BeautyPanelHolder; any other type fails this
            // cast.
            BeautyPanelHolder holder = (BeautyPanelHolder) panel.callback;
            switch (tabValue) {
                case 1: {
                    // Style and filter changes apply only when the selected ID is positive, so
                    // with no selection (0 or less) moving the bar changes nothing.
                    if (holder.engine.styleSelection.getValue().longValue() > 0L) {
                        ObservableData<Float, StyleIntensityUpdateEvent> styleIntensity = holder.engine.styleIntensity;
                        // Progress is stored unscaled: progress 65 becomes intensity 65.0.
                        float intensity = progress;
                        styleIntensity.setValue(Float.valueOf(intensity), new StyleIntensityUpdateEvent(intensity), StyleIntensityUpdateEvent.class);
                        if (holder.videoCall) {
                            holder.appState.showAdjustToast();
                        }
                    }
                    break;
                }
                case 4: {
                    if (holder.engine.filterSelection.getValue().longValue() > 0L) {
                        ObservableData<Float, FilterIntensityUpdateEvent> filterIntensity = holder.engine.filterIntensity;
                        float intensity = progress;
                        filterIntensity.setValue(Float.valueOf(intensity), new FilterIntensityUpdateEvent(intensity), FilterIntensityUpdateEvent.class);
                        if (holder.videoCall) {
                            holder.appState.showAdjustToast();
                        }
                    }
                    break;
                }
                case 2: {
                    Integer beauty = holder.engine.beautySelection.getValue();
                    if (beauty != null) {
                        // Beauty, shape and cosmetic each keep one map of intensities keyed by
                        // item. The entry is overwritten in place and the whole map travels in the
                        // event: moving beauty item 3 to 40 sets key 3 to 40.0 and emits the map
                        // with the other items unchanged.
                        Map<Integer, Double> intensities = holder.engine.beautyIntensities.getValue();
                        intensities.put(beauty, (double) progress);
                        holder.engine.beautyIntensityEvents.setValue(beauty, new BeautyIntensityUpdateEvent(beauty.intValue(), intensities), BeautyIntensityUpdateEvent.class);
                        if (holder.videoCall) {
                            holder.appState.showAdjustToast();
                        }
                    }
                    break;
                }
                case 3: {
                    // Unlike beauty, there is no null check here, and the engine's selected shape
                    // value is used directly.
                    int shape = holder.engine.getSelectedShapeValue();
                    Map<Integer, Double> intensities = holder.engine.shapeIntensities.getValue();
                    intensities.put(shape, (double) progress);
                    holder.engine.shapeIntensityEvents.setValue(shape, new ShapeIntensityUpdateEvent(shape, intensities), ShapeIntensityUpdateEvent.class);
                    if (holder.videoCall) {
                        holder.appState.showAdjustToast();
                    }
                    break;
                }
                case 5: {
                    // Unboxed directly, so the cosmetic group selection must hold a value at this
                    // point.
                    int cosmetic = holder.engine.cosmeticGroupSelection.getValue().intValue();
                    Map<Integer, Double> intensities = holder.engine.cosmeticIntensities.getValue();
                    intensities.put(cosmetic, (double) progress);
                    holder.engine.cosmeticIntensityEvents.setValue(cosmetic, new CosmeticIntensityUpdateEvent(cosmetic, intensities), CosmeticIntensityUpdateEvent.class);
                    if (holder.videoCall) {
                        holder.appState.showAdjustToast();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public void onTouchStart(AdjustSeekBar seekBar) {

    }

    @Override
    public void onTouchEnd(AdjustSeekBar seekBar) {
        if (panel.callback != null) {
            ((BeautyPanelHolder) panel.callback).engine.saveSetting();
        }
    }
}
