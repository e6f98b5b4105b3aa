/*
 * Builds the filter sub-panel of the beauty camera's bottom sheet. It inflates a layout, binds
 * five child views and styles them from the shared CameraViewModel ratio. Observers on the ratio,
 * the filter selection and the filter intensity keep the light or dark look and the reset button's
 * visibility current. The back and reset buttons act only through the callback, which they cast to
 * FilterPanel. setCallback must be called before clicks do anything, and it also hands the same
 * callback to the inner AdjustFilterView.
 */
package app.beauty.adjust;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.Observer;

import com.cherisher.beauty.camera.videocall.R;
import com.prilaren.whatsappbeautycam.panel.view.AdjustFilterView;
import com.prilaren.whatsappbeautycam.viewmodel.event.FilterIntensityUpdateEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.RatioChangeEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedFilterEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedTabChangeEvent;

import app.analytics.AnalyticsLogger;
import app.ui.binding.FilterPanelBinding;
import app.beauty.panel.FilterPanel;
import app.beauty.settings.CameraViewModel;
import app.beauty.settings.EffectSettingsManager;
import app.face.geom.FaceUtils;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class BeautyCameraFilterView extends ConstraintLayout {

    /**
     * A listener here is just an AdjustFilterView.FilterCallback, but the click handlers below
     * also expect the object to be a FilterPanel.
     */
    public interface Callback extends AdjustFilterView.FilterCallback {
    }

    public final FilterPanelBinding binding;
    /**
     * Holds each registered observer, keyed by the toString of the event class it follows, so it
     * can be found again by that key.
     */
    public final Map<String, Observer> observers = new HashMap<>();
    public final CameraViewModel appViewModel = CameraViewModel.getInstance();
    public final EffectSettingsManager dataModel = EffectSettingsManager.getInstance();
    public Callback callback;


    public BeautyCameraFilterView(@NonNull @NotNull Context context) {
        super(context, null, 0, 0);
        setTag("BeautyCameraFilterView");
        View root = View.inflate(context, R.layout.view_beauty_camera_filter, this);

        // Look the views up one by one and remember the first id that is missing
        FilterPanelBinding viewBinding = null;
        // missingId always holds the id of the lookup in progress, so a null result names the view
        // that failed; for example, a layout without tv_reset ends in an exception naming
        // tv_reset.
        int missingId = R.id.btn_reset;
        Group resetGroup = (Group) root.findViewById(R.id.btn_reset);
        if (resetGroup != null) {
            missingId = R.id.filter_view;
            AdjustFilterView filterView = (AdjustFilterView) root.findViewById(R.id.filter_view);
            if (filterView != null) {
                missingId = com.weltetec.baseopengl.R.id.iv_back;
                ImageView backImage = (ImageView) root.findViewById(com.weltetec.baseopengl.R.id.iv_back);
                if (backImage != null) {
                    missingId = R.id.iv_reset;
                    ImageView resetImage = (ImageView) root.findViewById(R.id.iv_reset);
                    if (resetImage != null) {
                        missingId = R.id.tv_reset;
                        TextView resetLabel = (TextView) root.findViewById(R.id.tv_reset);
                        if (resetLabel != null) {
                            viewBinding = new FilterPanelBinding(root, resetGroup, filterView, backImage, resetImage, resetLabel);
                        }
                    }
                }
            }
        }
        // Any missing child aborts construction, so binding is never left partly filled.
        if (viewBinding == null) {
            String resourceName = root.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        binding = viewBinding;
        setBackgroundResource(R.drawable.bg_beauty_camera_bottom_panel);

        // Ratio 0 picks the full-screen background and puts the icons, the label and the filter
        // list into their selected, dark state; any other ratio uses the normal panel look.
        // updateStyle applies the same rule on later ratio changes.
        if (appViewModel.ratio.getValue() == 0) {
            binding.rootView.setBackgroundResource(R.drawable.bg_beauty_camera_bottom_panel_full_screen);

            binding.backIcon.setSelected(true);
            binding.resetIcon.setSelected(true);
            binding.resetText.setSelected(true);
            binding.filterView.setUseDarkStyle(true);
        } else {
            binding.rootView.setBackgroundResource(R.drawable.bg_beauty_camera_bottom_panel);

            binding.backIcon.setSelected(false);
            binding.resetIcon.setSelected(false);
            binding.resetText.setSelected(false);
            binding.filterView.setUseDarkStyle(false);
        }

        binding.backIcon.setOnClickListener(this::onBackClick);
        binding.group.setOnClickListener(this::onResetClick);

        // Ratio and filter selection use the sticky registration, while intensity uses plain
        // observeForever; each observer only recomputes the style or the reset visibility.
        observers.put(RatioChangeEvent.class.toString(), appViewModel.ratio.observeStickyForever(this::updateStyle));
        observers.put(SelectedFilterEvent.class.toString(), dataModel.filterSelection.observeStickyForever(value -> {
            onFilterSelected();
        }));
        observers.put(FilterIntensityUpdateEvent.class.toString(), dataModel.filterIntensity.observeForever(value -> {
            onIntensityUpdated();
        }));
    }

    public void onBackClick(View view) {
        // Clicks rejected by FaceUtils.shouldAllowClick are dropped before anything changes.
        if (!FaceUtils.shouldAllowClick()) return;
        // Going back writes tab 0 into the FilterPanel's shared selectedTab, together with a
        // SelectedTabChangeEvent(0, 1).
        if (callback != null) {
            ((FilterPanel) callback).panelState.selectedTab.setValue(Integer.valueOf(0), new SelectedTabChangeEvent(0, 1));
        }
    }

    public void onResetClick(View view) {
        if (!FaceUtils.shouldAllowClick()) return;
        if (callback != null) {
            // The filter is reset through the panel's beautyViewModel and then saved, so the reset
            // persists; the analytics event is logged only after both steps.
            FilterPanel panel = (FilterPanel) callback;
            panel.beautyViewModel.resetFilter();
            panel.beautyViewModel.saveSetting();
            AnalyticsLogger.logEvent("", "\u884c\u4e3a\u6a21\u578b_GP", "beautycam_filter_reset", "\u884c\u4e3a\u6a21\u578b_GP",
                    "gp_1.3.0");
        }
    }

    /**
     * The incoming value is ignored, and appViewModel.ratio is read again to choose between the
     * same two looks as the constructor.
     */
    public final void updateStyle(Object value) {
        if (appViewModel.ratio.getValue() == 0) {
            binding.rootView.setBackgroundResource(R.drawable.bg_beauty_camera_bottom_panel_full_screen);

            binding.backIcon.setSelected(true);
            binding.resetIcon.setSelected(true);
            binding.resetText.setSelected(true);
            binding.filterView.setUseDarkStyle(true);
        } else {
            binding.rootView.setBackgroundResource(R.drawable.bg_beauty_camera_bottom_panel);

            binding.backIcon.setSelected(false);
            binding.resetIcon.setSelected(false);
            binding.resetText.setSelected(false);
            binding.filterView.setUseDarkStyle(false);
        }
    }

    public void onIntensityUpdated() {
        updateResetVisibility();
    }

    public void onFilterSelected() {
        updateResetVisibility();
    }

    /**
     * Shared by the selection and intensity observers: the reset group is GONE while dataModel
     * reports that no filter is selected and VISIBLE otherwise, so picking any filter shows it.
     */
    public final void updateResetVisibility() {
        binding.group.setVisibility(dataModel.isNoFilterSelected() ? GONE : VISIBLE);
    }

    /**
     * Stores the callback for the back and reset handlers and passes it to the inner filter list,
     * so both send their work to one object.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
        binding.filterView.setCallback(callback);
    }
}
