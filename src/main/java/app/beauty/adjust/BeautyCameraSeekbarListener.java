/*
 * Turns seek bar movement into intensity updates for whichever adjustment tab is open, using the
 * view's beautyManager and stateManager. onProgressChanged reads the shared selectedTab and
 * ignores changes not made by the user. For tabs 1 to 5 it stores the progress for the currently
 * selected item and publishes the matching update event; any other tab value does nothing.
 * Settings are saved once, when the touch ends.
 */
package app.beauty.adjust;

import android.view.View;

import com.prilaren.whatsappbeautycam.panel.view.BeautyCameraSeekbarView;
import com.prilaren.whatsappbeautycam.viewmodel.event.BeautyIntensityUpdateEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.CosmeticIntensityUpdateEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.FilterIntensityUpdateEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.ShapeIntensityUpdateEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.StyleIntensityUpdateEvent;
import com.prilaren.whatsappbeautycam.viewmodel.observable.ObservableData;
import com.prilaren.whatsappbeautycam.widget.AdjustSeekBar;

import java.util.Map;

public class BeautyCameraSeekbarListener implements AdjustSeekBar.SeekBarListener {

    public final BeautyCameraSeekbarView view;

    public BeautyCameraSeekbarListener(BeautyCameraSeekbarView view) {
        this.view = view;
    }

    @Override
    public void onTouchStart(AdjustSeekBar seekBar) {

    }

    @Override
    public void onTouchEnd(AdjustSeekBar seekBar) {
        // Saving happens here, once per drag, instead of on every progress step.
        view.beautyManager.saveSetting();
    }

    @Override
    public void onProgressChanged(AdjustSeekBar seekBar, int progress, boolean byUser) {
        // With no tab selected the bar is hidden; this check runs before the byUser check, so
        // programmatic changes hide the bar too.
        final Integer selectedTab = view.stateManager.selectedTab.getValue();
        if (selectedTab == null) {
            view.binding.seekBar.setVisibility(View.INVISIBLE);
            return;
        }
        if (!byUser) return;
        final int tab = selectedTab;
        // 1 style, 2 beauty, 3 shape, 4 filter, 5 cosmetic
        if (tab == 1) {
            // Style intensity is written only while the selected style id is above 0; with id 0 or
            // below the move is ignored. The filter tab follows the same rule.
            if (view.beautyManager.styleSelection.getValue().longValue() > 0L) {
                final ObservableData<Float, StyleIntensityUpdateEvent> styleIntensity = view.beautyManager.styleIntensity;
                // Progress is stored unscaled: for example, progress 40 becomes 40.0f.
                final float intensity = progress;
                styleIntensity.setValue(Float.valueOf(intensity), new StyleIntensityUpdateEvent(intensity),
                        StyleIntensityUpdateEvent.class);
            }
        } else if (tab == 2) {
            // Beauty needs a selected id; a null id skips the update.
            final Integer beautyId = view.beautyManager.beautySelection.getValue();
            if (beautyId != null) {
                final Map<Integer, Double> intensities = view.beautyManager.beautyIntensities.getValue();
                // The map from beautyIntensities is changed in place and then sent inside the
                // event, so observers get the whole updated map; for example, id 3 at progress 40
                // stores 3 → 40.0.
                intensities.put(beautyId, (double) progress);
                view.beautyManager.beautyIntensityEvents.setValue(beautyId,
                        new BeautyIntensityUpdateEvent(beautyId.intValue(), intensities), BeautyIntensityUpdateEvent.class);
            }
        } else if (tab == 3) {
            // Shape and cosmetic write to the selected id without first checking that a selection
            // exists.
            final int shapeId = view.beautyManager.getSelectedShapeValue();
            final Map<Integer, Double> intensities = view.beautyManager.shapeIntensities.getValue();
            intensities.put(shapeId, (double) progress);
            view.beautyManager.shapeIntensityEvents.setValue(shapeId, new ShapeIntensityUpdateEvent(shapeId, intensities),
                    ShapeIntensityUpdateEvent.class);
        } else if (tab == 4) {
            if (view.beautyManager.filterSelection.getValue().longValue() > 0L) {
                final ObservableData<Float, FilterIntensityUpdateEvent> filterIntensity = view.beautyManager.filterIntensity;
                final float intensity = progress;
                filterIntensity.setValue(Float.valueOf(intensity), new FilterIntensityUpdateEvent(intensity),
                        FilterIntensityUpdateEvent.class);
            }
        } else if (tab == 5) {
            final int cosmeticId = view.beautyManager.cosmeticGroupSelection.getValue().intValue();
            final Map<Integer, Double> intensities = view.beautyManager.cosmeticIntensities.getValue();
            intensities.put(cosmeticId, (double) progress);
            view.beautyManager.cosmeticIntensityEvents.setValue(cosmeticId, new CosmeticIntensityUpdateEvent(cosmeticId, intensities),
                    CosmeticIntensityUpdateEvent.class);
        }
    }
}
