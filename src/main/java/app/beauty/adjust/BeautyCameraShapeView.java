/*
 * Builds the face-shape sub-panel of the beauty camera's bottom sheet, in the same pattern as the
 * filter panel: it inflates and binds five views and switches between a full-screen dark look and
 * a normal look from the shared ratio. The reset button is shown only while the shape intensities
 * differ from the defaults. Shape-group selection, shape selection and intensity events all lead
 * to updateResetVisibility, with the intensity events coming through LiveEventBus. Back and reset
 * clicks go through the callback, which is cast to ShapePanelPresenter.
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
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.prilaren.whatsappbeautycam.panel.view.AdjustShapeView;
import com.prilaren.whatsappbeautycam.viewmodel.event.RatioChangeEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedShapeEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedShapeGroupEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedTabChangeEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.ShapeIntensityUpdateEvent;

import app.ui.binding.ShapePanelBinding;
import app.beauty.panel.ShapePanelPresenter;
import app.beauty.settings.CameraViewModel;
import app.beauty.settings.EffectSettingsManager;
import app.face.geom.FaceUtils;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class BeautyCameraShapeView extends ConstraintLayout {

    public final ShapePanelBinding binding;

    /**
     * Marker type extending AdjustShapeView.ShapeCallback; the click handlers here also expect the
     * object to be a ShapePanelPresenter.
     */
    public interface Callback extends AdjustShapeView.ShapeCallback {
    }

    /**
     * Observers keyed by the toString of their event class; the intensity entry is the same
     * instance that is registered on LiveEventBus.
     */
    public final Map<String, Observer> observers = new HashMap<>();
    public final CameraViewModel appViewModel = CameraViewModel.getInstance();
    public final EffectSettingsManager dataModel = EffectSettingsManager.getInstance();
    public Callback callback;


    public BeautyCameraShapeView(@NonNull @NotNull Context context) {
        super(context, null, 0, 0);
        setTag("BeautyCameraShapeView");
        View root = View.inflate(context, R.layout.view_beauty_camera_shape, this);

        // Look the views up one by one and remember the first id that is missing
        ShapePanelBinding viewBinding = null;
        // missingId tracks the lookup in progress, so the exception names the first child that is
        // absent; here the order is reset group, back icon, reset icon, shape list, label.
        int missingId = R.id.btn_reset;
        Group resetGroup = (Group) root.findViewById(R.id.btn_reset);
        if (resetGroup != null) {
            missingId = com.weltetec.baseopengl.R.id.iv_back;
            ImageView backImage = (ImageView) root.findViewById(com.weltetec.baseopengl.R.id.iv_back);
            if (backImage != null) {
                missingId = R.id.iv_reset;
                ImageView resetImage = (ImageView) root.findViewById(R.id.iv_reset);
                if (resetImage != null) {
                    missingId = R.id.shape_view;
                    AdjustShapeView shapeView = (AdjustShapeView) root.findViewById(R.id.shape_view);
                    if (shapeView != null) {
                        missingId = R.id.tv_reset;
                        TextView resetLabel = (TextView) root.findViewById(R.id.tv_reset);
                        if (resetLabel != null) {
                            viewBinding = new ShapePanelBinding(root, resetGroup, backImage, resetImage, shapeView, resetLabel);
                        }
                    }
                }
            }
        }
        if (viewBinding == null) {
            String resourceName = root.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        binding = viewBinding;
        setBackgroundResource(R.drawable.bg_beauty_camera_bottom_panel);

        // Ratio 0 selects the full-screen background and the selected, dark state for the icons,
        // label and shape list; any other ratio uses the normal panel look.
        if (appViewModel.ratio.getValue() == 0) {
            binding.rootView.setBackgroundResource(R.drawable.bg_beauty_camera_bottom_panel_full_screen);

            binding.iconView.setSelected(true);
            binding.previewImage.setSelected(true);
            binding.labelText.setSelected(true);
            binding.shapeView.setUseDarkStyle(true);
        } else {
            binding.rootView.setBackgroundResource(R.drawable.bg_beauty_camera_bottom_panel);

            binding.iconView.setSelected(false);
            binding.previewImage.setSelected(false);
            binding.labelText.setSelected(false);
            binding.shapeView.setUseDarkStyle(false);
        }

        binding.iconView.setOnClickListener(this::onBackClick);
        // The reset click passes the same click guard as back and then asks the
        // ShapePanelPresenter to reset all shapes; visibility then follows from the intensity
        // observers.
        binding.group.setOnClickListener(view -> {
            if (!FaceUtils.shouldAllowClick()) return;
            if (callback != null) {
                ((ShapePanelPresenter) callback).resetShapes();
            }
        });


        // The ratio and group selection use the sticky registration, while shape selection uses
        // plain observeForever.
        observers.put(RatioChangeEvent.class.toString(), appViewModel.ratio.observeStickyForever(this::updateStyle));
        observers.put(SelectedShapeGroupEvent.class.toString(), dataModel.shapeGroupSelection.observeStickyForever(value -> {
            onShapeGroupSelected();
        }));
        observers.put(SelectedShapeEvent.class.toString(), dataModel.shapeSelection.observeForever(value -> {
            onShapeSelected();
        }));
        // Intensity changes arrive on the LiveEventBus channel named by the event class's
        // toString, rather than through a dataModel field like the other observers.
        final Observer observer = value -> {
            onShapeIntensityUpdated();
        };
        observers.put(ShapeIntensityUpdateEvent.class.toString(), observer);
        LiveEventBus.get(ShapeIntensityUpdateEvent.class.toString()).observeForever(observer);
    }


    /**
     * Going back writes tab 0 into the presenter's shared selectedTab, with a
     * SelectedTabChangeEvent(0, 1); a blocked click or a null callback does nothing.
     */
    public void onBackClick(View view) {
        if (!FaceUtils.shouldAllowClick()) return;
        if (callback != null) {
            ((ShapePanelPresenter) callback).sharedEventViewModel.selectedTab.setValue(Integer.valueOf(0), new SelectedTabChangeEvent(0, 1));
        }
    }

    /**
     * The value argument is unused; the ratio is read again from appViewModel so both paths apply
     * the same rule.
     */
    public final void updateStyle(Object value) {
        if (appViewModel.ratio.getValue() == 0) {
            binding.rootView.setBackgroundResource(R.drawable.bg_beauty_camera_bottom_panel_full_screen);

            binding.iconView.setSelected(true);
            binding.previewImage.setSelected(true);
            binding.labelText.setSelected(true);
            binding.shapeView.setUseDarkStyle(true);
        } else {
            binding.rootView.setBackgroundResource(R.drawable.bg_beauty_camera_bottom_panel);

            binding.iconView.setSelected(false);
            binding.previewImage.setSelected(false);
            binding.labelText.setSelected(false);
            binding.shapeView.setUseDarkStyle(false);
        }
    }


    public void onShapeSelected() {
        updateResetVisibility();
    }

    public void onShapeGroupSelected() {
        updateResetVisibility();
    }

    public void onShapeIntensityUpdated() {
        updateResetVisibility();
    }

    /**
     * Map.equals compares every entry, so changing any single shape away from its default value
     * makes the reset button VISIBLE, and restoring all of them hides it.
     */
    public final void updateResetVisibility() {
        binding.group.setVisibility(EffectSettingsManager.defaultShapeIntensities.equals(dataModel.shapeIntensities.getValue()) ? GONE : VISIBLE);
    }

    /**
     * The callback is kept for the click handlers and also handed to the inner shape list.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
        binding.shapeView.setCallback(callback);
    }
}
