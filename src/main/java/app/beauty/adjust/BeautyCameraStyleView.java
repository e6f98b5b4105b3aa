/*
 * Builds the style sub-panel of the beauty camera's bottom sheet. It inflates a layout holding
 * only a back icon and a style list. It picks the full-screen dark look or the normal look from
 * the shared ratio and follows later ratio changes through a sticky observer. The back icon
 * returns through the callback, cast to StylePanelPresenter, and setCallback also gives that
 * callback to the inner AdjustStyleView. There is no reset button here.
 */
package app.beauty.adjust;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import com.cherisher.beauty.camera.videocall.R;
import com.prilaren.whatsappbeautycam.panel.view.AdjustStyleView;
import com.prilaren.whatsappbeautycam.viewmodel.event.RatioChangeEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedTabChangeEvent;

import app.ui.binding.StylePanelBinding;
import app.beauty.panel.StylePanelPresenter;
import app.beauty.settings.CameraViewModel;
import app.beauty.settings.EffectSettingsManager;
import app.face.geom.FaceUtils;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class BeautyCameraStyleView extends ConstraintLayout {

    /**
     * Marker type extending AdjustStyleView.StyleCallback; onBackClick also expects the object to
     * be a StylePanelPresenter.
     */
    public interface Callback extends AdjustStyleView.StyleCallback {
    }

    public final StylePanelBinding binding;
    /**
     * The only observer stored here is the ratio observer, keyed by the RatioChangeEvent class's
     * toString.
     */
    public final Map<String, Observer> observers = new HashMap<>();
    public final CameraViewModel appViewModel = CameraViewModel.getInstance();
    public Callback callback;


    public BeautyCameraStyleView(@NonNull @NotNull Context context) {
        super(context, null, 0, 0);
        EffectSettingsManager.getInstance();
        setTag("BeautyCameraStyleView");
        View root = View.inflate(context, R.layout.view_beauty_camera_style, this);

        // Look the views up one by one and remember the first id that is missing
        StylePanelBinding viewBinding = null;
        // missingId names whichever of the two lookups failed, so the exception points at the back
        // icon or at the style list.
        int missingId = com.weltetec.baseopengl.R.id.iv_back;
        ImageView backImage = (ImageView) root.findViewById(com.weltetec.baseopengl.R.id.iv_back);
        if (backImage != null) {
            missingId = R.id.style_view;
            AdjustStyleView styleView = (AdjustStyleView) root.findViewById(R.id.style_view);
            if (styleView != null) {
                viewBinding = new StylePanelBinding(root, backImage, styleView);
            }
        }
        if (viewBinding == null) {
            String resourceName = root.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        binding = viewBinding;
        setBackgroundResource(R.drawable.bg_beauty_camera_bottom_panel);

        // Ratio 0 gives the full-screen background with a selected icon and a dark style list; any
        // other ratio uses the normal panel look.
        if (appViewModel.ratio.getValue() == 0) {
            binding.rootView.setBackgroundResource(R.drawable.bg_beauty_camera_bottom_panel_full_screen);
            binding.iconView.setSelected(true);
            binding.styleView.setUseDarkStyle(true);
        } else {
            binding.rootView.setBackgroundResource(R.drawable.bg_beauty_camera_bottom_panel);

            binding.iconView.setSelected(false);
            binding.styleView.setUseDarkStyle(false);
        }

        binding.iconView.setOnClickListener(this::onBackClick);
        // The sticky registration ties later ratio changes to updateStyle.
        observers.put(RatioChangeEvent.class.toString(), appViewModel.ratio.observeStickyForever(this::updateStyle));
    }

    /**
     * A click blocked by FaceUtils.shouldAllowClick, or one made before setCallback, changes
     * nothing; otherwise tab 0 is written to the presenter's shared selectedTab.
     */
    public void onBackClick(View view) {
        if (!FaceUtils.shouldAllowClick()) return;
        if (callback != null) {
            ((StylePanelPresenter) callback).styleSharedViewModel.selectedTab.setValue(Integer.valueOf(0), new SelectedTabChangeEvent(0, 1));
        }
    }

    /**
     * The value argument is ignored; the current ratio is read again so the result matches the
     * constructor's rule.
     */
    public final void updateStyle(Object value) {
        if (appViewModel.ratio.getValue() == 0) {
            binding.rootView.setBackgroundResource(R.drawable.bg_beauty_camera_bottom_panel_full_screen);
            binding.iconView.setSelected(true);
            binding.styleView.setUseDarkStyle(true);
        } else {
            binding.rootView.setBackgroundResource(R.drawable.bg_beauty_camera_bottom_panel);
            binding.iconView.setSelected(false);
            binding.styleView.setUseDarkStyle(false);
        }
    }

    /**
     * The callback is stored for onBackClick and passed to the style list, so both use the same
     * object.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
        binding.styleView.setCallback(callback);
    }
}
