/*
 * Builds the camera screen's top control strip: back, flash, aspect ratio (with a four-choice
 * ratio sub-panel), album and camera-switch buttons. Each click handler first asks
 * FaceUtils.shouldAllowClick and returns if it refuses. If it passes, the handler writes new
 * values into the favoriteSharedViewModel of the callback, which must be a FavoritePanelPresenter,
 * and usually then calls saveSetting. The panel redraws itself only from observers registered on
 * the CameraViewModel singleton: ratio, flash mode, sub-panel shown, media taken, record state and
 * selected tab. The constructor paints the flash icon, the ratio icon and the root's selected
 * state from the current values before it registers those observers.
 */
package app.beauty.adjust;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import com.bumptech.glide.request.RequestOptions;
import com.cherisher.beauty.camera.videocall.R;
import com.prilaren.whatsappbeautycam.viewmodel.event.CameraRecordStateChangeEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.ClickAlbumBtnEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.ClickCloseBtnEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.ClickRatioSubPanelBtnEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.FlashModeChangeEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.MediaTakenEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.RatioChangeEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedTabChangeEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.ShowRatioSubPanelEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SwitchCameraEvent;
import com.prilaren.whatsappbeautycam.viewmodel.observable.DiffData;

import app.face.geom.FaceUtils;
import app.media.util.DeviceUtils;
import app.core.beauty.databinding.CameraTopPanelBinding;
import app.beauty.panel.FavoritePanelPresenter;
import app.beauty.settings.CameraViewModel;
import app.camera.widget.RoundedBitmapTransformation;
import app.analytics.AnalyticsLogger;
import app.image.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * 相机顶部控制面板
 */
public class BeautyCameraTopPanel extends ConstraintLayout {
    /**
     * Maps each event class string to the observer returned when it was registered, so the six
     * registrations can be looked up again.
     */
    public final Map<String, Observer> observers = new HashMap<>();
    public final CameraViewModel viewModel;
    public final CameraTopPanelBinding binding;
    /**
     * Every click handler casts this to FavoritePanelPresenter; while it is null, clicks change no
     * state, although some handlers still log analytics.
     */
    public BeautyTopPanelCallback callback;

    public BeautyCameraTopPanel(@NonNull @NotNull Context context) {
        super(context, null, 0, 0);
        viewModel = CameraViewModel.getInstance();
        setTag("BeautyCameraTopPanelVie");
        final View root = inflate(context, R.layout.view_beauty_camera_top_panel, this);
        ImageView btnAlbum = requireView(root, R.id.btn_album);
        ImageView btnBack = requireView(root, com.weltetec.baseopengl.R.id.btn_back);
        ImageView btnFlashlight = requireView(root, R.id.btn_flashlight);
        ImageView btnRatio = requireView(root, R.id.btn_ratio);
        ImageView btnSwitchCamera = requireView(root, R.id.btn_switch_camera);
        ConstraintLayout ratioSubPanel = requireView(root, R.id.cl_ratio_sub_panel);
        ImageView ratio11 = requireView(root, R.id.iv_ratio_1_1);
        ImageView ratio34 = requireView(root, R.id.iv_ratio_3_4);
        ImageView ratio916 = requireView(root, R.id.iv_ratio_9_16);
        ImageView ratioFull = requireView(root, R.id.iv_ratio_full);
        binding = new CameraTopPanelBinding(root, btnAlbum, btnBack, btnFlashlight, btnRatio, btnSwitchCamera,
                ratioSubPanel, ratio11, ratio34, ratio916, ratioFull);

        // Flash modes map to icons as follows: 0 uses the off selector, 1 on, 2 always, 3 auto.
        // Any other value, or null, leaves the icon unchanged; updateFlashIcon repeats this
        // mapping.
        Integer flashMode = viewModel.flashMode.getValue();
        if (flashMode != null) {
            if (flashMode == 0) {
                binding.btnFlashlight.setImageResource(R.drawable.selector_camera_flash_off);
            } else if (flashMode == 1) {
                binding.btnFlashlight.setImageResource(R.drawable.selector_camera_flash_on);
            } else if (flashMode == 2) {
                binding.btnFlashlight.setImageResource(R.drawable.selector_camera_flash_always);
            } else if (flashMode == 3) {
                binding.btnFlashlight.setImageResource(R.drawable.selector_camera_flash_auto);
            }
        }
        // Ratio modes map to icons as follows: 0 uses the full selector, 1 uses 9:16, 2 uses 3:4
        // and 3 uses 1:1. The same numbers are passed by the sub-panel buttons, and
        // updateRatioIcon repeats this block.
        Integer ratio = viewModel.ratio.getValue();
        if (ratio != null) {
            if (ratio == 0) {
                binding.btnRatio.setImageResource(R.drawable.selector_camera_full);
            } else if (ratio == 1) {
                binding.btnRatio.setImageResource(R.drawable.selector_camera_9_16);
            } else if (ratio == 2) {
                binding.btnRatio.setImageResource(R.drawable.selector_camera_3_4);
            } else if (ratio == 3) {
                binding.btnRatio.setImageResource(R.drawable.selector_camera_1_1);
            }
            // The root's selected state depends on where the preview's bottom edge falls relative to the bottom buttons
            boolean needToAvoid = false;
            float realRatio = viewModel.getRatio();
            int screenHeight = DeviceUtils.getScreenHeight();
            int statusBarHeight = DeviceUtils.getStatusBarHeight(getContext());
            // sy is the full physical screen height: screen height plus status bar plus navigation
            // bar.
            int sy = screenHeight + statusBarHeight;
            int navigationBarHeight = DeviceUtils.getNavigationBarHeight(getContext());
            sy = sy + navigationBarHeight;
            int screenWidth = DeviceUtils.getScreenWidth();

            statusBarHeight = DeviceUtils.getStatusBarHeight(getContext());
            int topTabsHeight = DeviceUtils.dpToPxWithContext(70.0F, getContext());
            // ty is the height of the top tab area: 70 dp plus whatever part of the status bar is
            // taller than 11 dp, never less than 70 dp. For example, at 3 px per dp with an 80 px
            // status bar, ty = max(0, 80 - 33) + 210 = 257.
            int ty = Math.max(0, statusBarHeight - DeviceUtils.dpToPxWithContext(11.0F, getContext()));
            ty = ty + topTabsHeight;

            int subPanelHeight = DeviceUtils.dpToPxWithContext(163.0F, getContext());
            int bottomBtnHeight = DeviceUtils.dpToPxWithContext(50.0F, getContext());
            int bottomBuffer = DeviceUtils.dpToPxWithContext(30.0F, getContext());
            int bottomBtnTopMargin = DeviceUtils.dpToPxWithContext(16.0F, getContext());
            // ny is the highest preview bottom edge that still leaves room for the 163 dp
            // sub-panel below the top area; a shorter preview never sets the flag.
            int ny = sy - ty - subPanelHeight;

            int ay;
            // A ratio of -1 is treated as a preview reaching the very bottom of the screen; any
            // other value gives the preview height as screen width times ratio.
            if (realRatio != -1) {
                ay = (int) (screenWidth * realRatio);
            } else {
                ay = sy;
            }
            // Worked case at 3 px per dp, with sy 2200, ty 257 and width 1080: ny = 2200 - 257 -
            // 489 = 1454. A ratio of 1.3333 gives ay 1440, which is below 1454, so the flag stays
            // false. A ratio of 1.7778 gives ay 1920, which is under 2200 - 150 - 90 = 1960, and
            // the gap of 40 is below ty, so the flag is true.
            if (ay >= ny) {
                // First band: the edge lies above the bottom buttons and their 30 dp buffer, and
                // the flag is set only if the gap left there is smaller than the top area height.
                if (ay < sy - bottomBtnHeight - bottomBuffer) {
                    if ((sy - bottomBtnHeight - bottomBuffer - ay) < ty) {
                        needToAvoid = true;
                    }
                } else if (ay >= sy - bottomBtnHeight + bottomBtnTopMargin || (sy - bottomBtnHeight + bottomBtnTopMargin - ay) < ty) {
                    needToAvoid = true;
                }
            }

            binding.rootView.setSelected(needToAvoid);
        }

        binding.btnBack.setOnClickListener(v -> onCloseClick());
        binding.btnFlashlight.setOnClickListener(v -> onFlashClick());
        binding.btnAlbum.setOnClickListener(v -> onAlbumClick());
        binding.btnRatio.setOnClickListener(v -> onRatioClick());
        binding.ratio11.setOnClickListener(v -> onRatioSubPanelClick(3));
        binding.ratio34.setOnClickListener(v -> onRatioSubPanelClick(2));
        binding.ratio916.setOnClickListener(v -> onRatioSubPanelClick(1));
        binding.ratioFull.setOnClickListener(v -> onRatioSubPanelClick(0));
        binding.btnSwitchCamera.setOnClickListener(v -> onSwitchCameraClick());

        // The sub-panel and media observers are not sticky, while the ratio and flash ones are
        // sticky, so the icons are repainted again at once from the values already stored.
        observers.put(ShowRatioSubPanelEvent.class.toString(),
                viewModel.ratioSubPanelShown.observeForever(this::onShowRatioPanelChanged));
        observers.put(RatioChangeEvent.class.toString(),
                viewModel.ratio.observeStickyForever(this::updateRatioIcon));
        observers.put(FlashModeChangeEvent.class.toString(),
                viewModel.flashMode.observeStickyForever(this::updateFlashIcon));
        observers.put(MediaTakenEvent.class.toString(),
                viewModel.mediaTaken.observeForever(this::onMediaTaken));
        observers.put(CameraRecordStateChangeEvent.class.toString(),
                viewModel.recordState.observeForever(this::onRecordStateChanged));
        observers.put(SelectedTabChangeEvent.class.toString(),
                viewModel.selectedTab.observeForever(this::onSelectedTabChanged));
    }

    /**
     * Finds a required child view and fails with the missing resource name when it is absent.
     */
    private static <T extends View> T requireView(View root, int id) {
        T view = root.findViewById(id);
        if (view == null) {
            String resourceName = root.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        return view;
    }

    public final void onAlbumClick() {
        // Debounces clicks; a refused click does nothing at all, with no state change and no
        // analytics.
        if (!FaceUtils.shouldAllowClick()) {
            return;
        }

        BeautyTopPanelCallback callback = this.callback;
        if (callback != null) {
            ((FavoritePanelPresenter) callback).favoriteSharedViewModel.albumBtnClick.setValue(new ClickAlbumBtnEvent());
        }
    }

    public final void onCloseClick() {
        if (!FaceUtils.shouldAllowClick()) {
            return;
        }

        BeautyTopPanelCallback callback = this.callback;
        if (callback != null) {
            ((FavoritePanelPresenter) callback).favoriteSharedViewModel.closeBtnClick.setValue(new ClickCloseBtnEvent(1));
        }
    }

    /**
     * Runs whenever the selected tab changes, because the back button's visibility depends on the
     * tab.
     */
    public final void onSelectedTabChanged(Object event) {
        updateVisibility();
    }

    public final void onFlashClick() {
        if (!FaceUtils.shouldAllowClick()) {
            return;
        }

        BeautyTopPanelCallback callback = this.callback;
        if (callback != null) {
            FavoritePanelPresenter presenter = (FavoritePanelPresenter) callback;
            Integer currentMode = presenter.favoriteSharedViewModel.flashMode.getValue();
            // Both switchCamera and flashMode must already hold values, since they are unboxed
            // here and a null would throw.
            boolean frontCamera = presenter.favoriteSharedViewModel.switchCamera.getValue().booleanValue();
            if (frontCamera) {
                // The front camera only toggles between off and on
                Integer mode = presenter.favoriteSharedViewModel.flashMode.getValue();
                presenter.favoriteSharedViewModel.flashMode.setValue(Integer.valueOf(mode.intValue() != 1 ? 1 : 0),
                        new FlashModeChangeEvent());
            } else {
                // The rear camera cycles 0, 1, 2, 3 and back to 0; for example 3 + 1 = 4, and 4 %
                // 4 = 0.
                int nextMode = (currentMode.intValue() + 1) % 4;
                // In camera mode 2 the cycle is replaced by a two-way toggle: mode 0 becomes 2,
                // and any other mode becomes 0, so modes 1 and 3 are skipped.
                if (presenter.favoriteSharedViewModel.cameraMode.getValue().intValue() == 2) {
                    nextMode = currentMode.intValue() == 0 ? 2 : 0;
                }
                presenter.favoriteSharedViewModel.flashMode.setValue(Integer.valueOf(nextMode), new FlashModeChangeEvent(nextMode));
            }
            // Persists the new flash mode after it is stored; the icon itself changes through the
            // flashMode observer.
            presenter.favoriteSharedViewModel.saveSetting();
        }
    }

    public final void onRatioClick() {
        if (!FaceUtils.shouldAllowClick()) {
            return;
        }
        // The analytics event is logged before the callback check, so it is recorded even when no
        // callback is set.
        AnalyticsLogger.logEvent("", "行为模型_GP", "beautycam_ratio", "行为模型_GP", "gp_1.3.0");

        BeautyTopPanelCallback callback = this.callback;
        if (callback != null) {
            FavoritePanelPresenter presenter = (FavoritePanelPresenter) callback;
            Boolean shown = presenter.favoriteSharedViewModel.ratioSubPanelShown.getValue();
            // Flips the shown flag; onShowRatioPanelChanged then shows or hides the sub-panel. The
            // flag must not be null, or unboxing throws.
            presenter.favoriteSharedViewModel.ratioSubPanelShown.setValue(Boolean.valueOf(!shown.booleanValue()),
                    new ShowRatioSubPanelEvent());
        }
    }

    /**
     * ratioMode uses the same numbers as the ratio icons: 0 full, 1 9:16, 2 3:4, 3 1:1. Passing it
     * to ratio makes the sticky ratio observer repaint the icon and recompute the root's selected
     * state.
     */
    public final void onRatioSubPanelClick(int ratioMode) {
        if (!FaceUtils.shouldAllowClick()) {
            return;
        }

        BeautyTopPanelCallback callback = this.callback;
        if (callback != null) {
            FavoritePanelPresenter presenter = (FavoritePanelPresenter) callback;
            // Order matters: the ratio is stored and the panel hidden before saveSetting
            // reads the state.
            presenter.favoriteSharedViewModel.ratioSubPanelBtnClick.setValue(new ClickRatioSubPanelBtnEvent(ratioMode), false);
            presenter.favoriteSharedViewModel.ratio.setValue(Integer.valueOf(ratioMode), new RatioChangeEvent(ratioMode));
            presenter.favoriteSharedViewModel.ratioSubPanelShown.setValue(Boolean.FALSE, new ShowRatioSubPanelEvent());
            presenter.favoriteSharedViewModel.saveSetting();
        }

        // Logged whether or not a callback is set; a mode outside 0 to 3 logs nothing.
        switch (ratioMode) {
            case 3: {
                AnalyticsLogger.logEvent("", "行为模型_GP", "beautycam_ratio_1v1", "行为模型_GP", "gp_1.3.0");
            }
            break;
            case 2: {
                AnalyticsLogger.logEvent("", "行为模型_GP", "beautycam_ratio_3v4", "行为模型_GP", "gp_1.3.0");
            }
            break;
            case 1: {
                AnalyticsLogger.logEvent("", "行为模型_GP", "beautycam_ratio_9v16", "行为模型_GP", "gp_1.3.0");
            }
            break;
            case 0: {
                AnalyticsLogger.logEvent("", "行为模型_GP", "beautycam_ratio_full", "行为模型_GP", "gp_1.3.0");
            }
            break;
        }
    }

    public final void onRecordStateChanged(Object event) {
        updateVisibility();
    }

    public final void onSwitchCameraClick() {
        if (!FaceUtils.shouldAllowClick()) {
            return;
        }

        BeautyTopPanelCallback callback = this.callback;
        if (callback != null) {
            FavoritePanelPresenter presenter = (FavoritePanelPresenter) callback;
            // The flag is flipped first and read back afterwards, so the branch below sees the new
            // camera side.
            DiffData<Boolean, SwitchCameraEvent> frontCamera = presenter.favoriteSharedViewModel.switchCamera;
            frontCamera.setValue(Boolean.valueOf(!frontCamera.getValue().booleanValue()), new SwitchCameraEvent());
            // Read after the flip, but the flip does not change the flash mode, so this is still
            // the mode in force before the switch.
            Integer currentMode = presenter.favoriteSharedViewModel.flashMode.getValue();
            boolean captureModeTwo = presenter.favoriteSharedViewModel.cameraMode.getValue().intValue() == 2;
            if (frontCamera.getValue().booleanValue()) {
                // When frontCamera becomes true, modes 2 and 3 are forced to 1, matching the front
                // camera's 0/1 toggle in onFlashClick; modes 0 and 1 are kept.
                if (currentMode.intValue() == 3 || currentMode.intValue() == 2) {
                    presenter.favoriteSharedViewModel.flashMode.setValue(Integer.valueOf(1), new FlashModeChangeEvent());
                }
                AnalyticsLogger.logEvent("", "行为模型_GP", "beautycam_front", "行为模型_GP", "gp_1.3.0");
            } else {
                // When switching back, mode 1 becomes 2 only in camera mode 2, where onFlashClick
                // toggles just between 0 and 2.
                if (currentMode.intValue() == 1 && captureModeTwo) {
                    presenter.favoriteSharedViewModel.flashMode.setValue(Integer.valueOf(2), new FlashModeChangeEvent());
                }
                AnalyticsLogger.logEvent("", "行为模型_GP", "beautycam_rear", "行为模型_GP", "gp_1.3.0");
            }
            presenter.favoriteSharedViewModel.saveSetting();
        }

        // This reads the panel's own CameraViewModel, not the presenter's, and logs whether or not
        // a callback is set; states 3 and 4 each add one extra event before the general switch
        // event.
        if (viewModel.recordState.getValue().intValue() == 3) {
            AnalyticsLogger.logEvent("", "行为模型_GP", "beautycam_video_switch", "行为模型_GP", "gp_1.3.0");
        } else if (viewModel.recordState.getValue().intValue() == 4) {
            AnalyticsLogger.logEvent("", "行为模型_GP", "beautycam_video_pause_switch", "行为模型_GP", "gp_1.3.0");
        }

        AnalyticsLogger.logEvent("", "行为模型_GP", "beautycam_switch", "行为模型_GP", "gp_1.3.0");
    }

    public final void onShowRatioPanelChanged(Object event) {
        // Unboxes the flag, so ratioSubPanelShown must hold a value when this runs; GONE also
        // frees the sub-panel's layout space.
        boolean show = viewModel.ratioSubPanelShown.getValue();
        binding.ratioSubPanel.setVisibility(show ? VISIBLE : GONE);
    }

    @SuppressLint("CheckResult")
    public final void onMediaTaken(Object e) {
        MediaTakenEvent event = (MediaTakenEvent) e;
        // The padding is added before loading, so the thumbnail sits 4 dp inside the album
        // button's bounds.
        int padding = DeviceUtils.dpToPx(4.0F);
        binding.btnAlbum.setPadding(padding, padding, padding, padding);
        // Glide's sizeMultiplier is applied to the 300 x 300 override, so the thumbnail is decoded
        // at about 150 x 150; the placeholder shows until the load finishes.
        ImageLoader.getInstance().loadWithOptions(getContext(),
                event.path,
                binding.btnAlbum, new RequestOptions()
                        .override(300, 300)
                        .sizeMultiplier(0.5f)
                        .placeholder(top.drararen.blackbox.R.drawable.picture_image_placeholder)
                        .transform(new RoundedBitmapTransformation(6, 2, Color.WHITE))
                , null);
    }

    public void setCallback(BeautyTopPanelCallback callback) {
        this.callback = callback;
    }

    /**
     * Runs on every record state change and every tab change, and must not be called before
     * recordState and selectedTab hold values, because both are unboxed.
     */
    public final void updateVisibility() {
        // Only state 0 shows the flash, album and ratio buttons. Any other state hides them with
        // INVISIBLE, which keeps their layout space so the other buttons do not move.
        if (viewModel.recordState.getValue().intValue() == 0) {
            binding.btnFlashlight.setVisibility(VISIBLE);
            binding.btnAlbum.setVisibility(VISIBLE);
            binding.btnRatio.setVisibility(VISIBLE);
        } else {
            binding.btnFlashlight.setVisibility(INVISIBLE);
            binding.btnAlbum.setVisibility(INVISIBLE);
            binding.btnRatio.setVisibility(INVISIBLE);
            // While the buttons are hidden, the ratio sub-panel is also forced closed, so it
            // cannot stay open during that state.
            viewModel.ratioSubPanelShown.setValue(false, new ShowRatioSubPanelEvent(false));
        }
        // The back button shows only on tab 0, and even then not in record state 3; for example,
        // tab 0 in state 4 still shows it.
        if (viewModel.selectedTab.getValue().intValue() == 0 && viewModel.recordState.getValue().intValue() != 3) {
            binding.btnBack.setVisibility(VISIBLE);
        } else {
            binding.btnBack.setVisibility(INVISIBLE);
        }
        // The placeholder words over these buttons come and go with them.
        findViewById(R.id.tv_back_word).setVisibility(binding.btnBack.getVisibility());
        findViewById(R.id.tv_flashlight_word).setVisibility(binding.btnFlashlight.getVisibility());
        findViewById(R.id.tv_ratio_word).setVisibility(binding.btnRatio.getVisibility());
        findViewById(R.id.tv_album_word).setVisibility(binding.btnAlbum.getVisibility());
    }

    /**
     * The event argument is ignored; the stored flash mode decides the icon, and a null mode
     * leaves it as is.
     */
    public final void updateFlashIcon(Object e) {
        Integer mode = viewModel.flashMode.getValue();
        if (mode == null) {
            return;
        }
        if (mode == 0) {
            binding.btnFlashlight.setImageResource(R.drawable.selector_camera_flash_off);
        } else if (mode == 1) {
            binding.btnFlashlight.setImageResource(R.drawable.selector_camera_flash_on);
        } else if (mode == 2) {
            binding.btnFlashlight.setImageResource(R.drawable.selector_camera_flash_always);
        } else if (mode == 3) {
            binding.btnFlashlight.setImageResource(R.drawable.selector_camera_flash_auto);
        }
    }

    /**
     * The event argument is ignored. Besides the icon, this recomputes the root's selected state
     * from the new ratio, in the same way the constructor does, because a different ratio moves
     * the preview's bottom edge.
     */
    public final void updateRatioIcon(Object e) {
        Integer ratio = viewModel.ratio.getValue();
        if (ratio == null) {
            return;
        }

        if (ratio == 0) {
            binding.btnRatio.setImageResource(R.drawable.selector_camera_full);
        } else if (ratio == 1) {
            binding.btnRatio.setImageResource(R.drawable.selector_camera_9_16);
        } else if (ratio == 2) {
            binding.btnRatio.setImageResource(R.drawable.selector_camera_3_4);
        } else if (ratio == 3) {
            binding.btnRatio.setImageResource(R.drawable.selector_camera_1_1);
        }

        // The root's selected state depends on where the preview's bottom edge falls relative to the bottom buttons
        boolean needToAvoid = false;
        float realRatio = viewModel.getRatio();
        int screenHeight = DeviceUtils.getScreenHeight();
        int statusBarHeight = DeviceUtils.getStatusBarHeight(getContext());
        int sy = screenHeight + statusBarHeight;
        int navigationBarHeight = DeviceUtils.getNavigationBarHeight(getContext());
        sy = sy + navigationBarHeight;
        int screenWidth = DeviceUtils.getScreenWidth();

        statusBarHeight = DeviceUtils.getStatusBarHeight(getContext());
        int topTabsHeight = DeviceUtils.dpToPxWithContext(70.0F, getContext());
        int ty = Math.max(0, statusBarHeight - DeviceUtils.dpToPxWithContext(11.0F, getContext()));
        ty = ty + topTabsHeight;

        int subPanelHeight = DeviceUtils.dpToPxWithContext(163.0F, getContext());
        int bottomBtnHeight = DeviceUtils.dpToPxWithContext(50.0F, getContext());
        int bottomBuffer = DeviceUtils.dpToPxWithContext(30.0F, getContext());
        int bottomBtnTopMargin = DeviceUtils.dpToPxWithContext(16.0F, getContext());
        int ny = sy - ty - subPanelHeight;

        int ay;
        if (realRatio != -1) {
            ay = (int) (screenWidth * realRatio);
        } else {
            ay = sy;
        }
        if (ay >= ny) {
            if (ay < sy - bottomBtnHeight - bottomBuffer) {
                if ((sy - bottomBtnHeight - bottomBuffer - ay) < ty) {
                    needToAvoid = true;
                }
            } else if (ay >= sy - bottomBtnHeight + bottomBtnTopMargin || (sy - bottomBtnHeight + bottomBtnTopMargin - ay) < ty) {
                needToAvoid = true;
            }
        }

        binding.rootView.setSelected(needToAvoid);
    }

    public interface BeautyTopPanelCallback {
    }
}
