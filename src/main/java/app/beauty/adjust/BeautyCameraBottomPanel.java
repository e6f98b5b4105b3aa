/*
 * Builds the camera screen's bottom bar and keeps it in step with the shared CameraViewModel
 * singleton. The constructor looks up each required child view, wraps them in a
 * BottomPanelBinding, wires the tab, reset, done and shutter controls, and registers observers on
 * the view model. Each observer re-reads the current values from the view model, so the handlers
 * work the same whatever event object they receive. User actions reach the camera through the
 * callback, which must be set before any tab, reset, done or shutter action can change camera
 * state. Without a callback those clicks still log analytics but change nothing else.
 */
package app.beauty.adjust;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.util.Consumer;
import androidx.lifecycle.Observer;

import com.cherisher.beauty.camera.videocall.R;
import com.prilaren.whatsappbeautycam.activity.BeautyCameraActivity;
import com.prilaren.whatsappbeautycam.entity.VideoSegment;
import com.prilaren.whatsappbeautycam.viewmodel.event.CameraModeChangeEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.CameraRecordStateChangeEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.FlashModeChangeEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.HighlightLastSegmentEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.RatioChangeEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedTabChangeEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.TotalVideoDurationChangeEvent;
import com.prilaren.whatsappbeautycam.widget.CameraModeView;

import app.analytics.AnalyticsLogger;
import app.beauty.binding.BottomPanelBinding;
import app.beauty.panel.CameraModePanel;
import app.beauty.settings.CameraViewModel;
import app.face.geom.FaceUtils;
import app.media.BeautyCameraHelper;
import app.media.FileAcceptor;
import app.media.SegmentDeleteTask;
import app.media.util.DeviceUtils;
import app.media.util.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class BeautyCameraBottomPanel extends ConstraintLayout {

    /**
     * ARGB color passed to every label's setShadowLayer in updateRatioLayout; only the radius
     * changes between the two layouts.
     */
    private static final int TEXT_SHADOW_COLOR = 0xE0333333;

    /**
     * Holds the child views found in the constructor. Every handler reads views through it, so it
     * must be assigned before updateRatioLayout runs or any listener fires.
     */
    public final BottomPanelBinding binding;
    /**
     * Holds the observer objects returned by the view model, keyed by event class name. Nothing in
     * this class removes them.
     */
    public final Map<String, Observer> observers = new HashMap<>();
    /**
     * The same view model instance read by every handler here and written by the done, reset, tab
     * and mode handlers.
     */
    public final CameraViewModel viewModel = CameraViewModel.getInstance();

    /**
     * Set through setCallback. Every action handler casts it to CameraModePanel.PanelCallback to
     * reach the controller and its activity.
     */
    public BottomPanelCallback callback;

    /**
     * Inflates the layout into this view, then checks each required child in turn. The labeled
     * block exits with id still holding the failed lookup, so the exception names the exact
     * missing resource. Listeners and observers are attached only after every view is found.
     */
    public BeautyCameraBottomPanel(@NonNull @NotNull Context context) {
        super(context, null, 0, 0);
        setTag("BeautyCameraBottomMainP");
        View view = inflate(context, R.layout.view_beauty_camera_bottom_main_panel, this);
        int id;
        missingId: {
            id = R.id.btn_beauty;
            Group btnBeauty = (Group) view.findViewById(id);
            if (btnBeauty == null) {
                break missingId;
            }
            id = R.id.btn_done;
            Group btnDone = (Group) view.findViewById(id);
            if (btnDone == null) {
                break missingId;
            }
            id = R.id.btn_filter;
            Group btnFilter = (Group) view.findViewById(id);
            if (btnFilter == null) {
                break missingId;
            }
            id = R.id.btn_reset;
            Group btnReset = (Group) view.findViewById(id);
            if (btnReset == null) {
                break missingId;
            }
            id = R.id.btn_shape;
            Group btnShape = (Group) view.findViewById(id);
            if (btnShape == null) {
                break missingId;
            }
            id = R.id.btn_style;
            Group btnStyle = (Group) view.findViewById(id);
            if (btnStyle == null) {
                break missingId;
            }
            id = R.id.btn_take_photo;
            Group btnTakePhoto = (Group) view.findViewById(id);
            if (btnTakePhoto == null) {
                break missingId;
            }
            id = R.id.iv_beauty;
            ImageView ivBeauty = (ImageView) view.findViewById(id);
            if (ivBeauty == null) {
                break missingId;
            }
            id = R.id.iv_done;
            ImageView ivDone = (ImageView) view.findViewById(id);
            if (ivDone == null) {
                break missingId;
            }
            id = R.id.iv_filter;
            ImageView ivFilter = (ImageView) view.findViewById(id);
            if (ivFilter == null) {
                break missingId;
            }
            id = R.id.iv_reset;
            ImageView ivReset = (ImageView) view.findViewById(id);
            if (ivReset == null) {
                break missingId;
            }
            id = R.id.iv_shape;
            ImageView ivShape = (ImageView) view.findViewById(id);
            if (ivShape == null) {
                break missingId;
            }
            id = R.id.iv_style;
            ImageView ivStyle = (ImageView) view.findViewById(id);
            if (ivStyle == null) {
                break missingId;
            }
            id = R.id.iv_take_photo;
            ImageView ivTakePhoto = (ImageView) view.findViewById(id);
            if (ivTakePhoto == null) {
                break missingId;
            }
            id = R.id.mode_view;
            CameraModeView modeView = (CameraModeView) view.findViewById(id);
            if (modeView == null) {
                break missingId;
            }
            id = R.id.space;
            Space space = (Space) view.findViewById(id);
            if (space == null) {
                break missingId;
            }
            id = R.id.tv_beauty;
            TextView tvBeauty = (TextView) view.findViewById(id);
            if (tvBeauty == null) {
                break missingId;
            }
            id = R.id.tv_done;
            TextView tvDone = (TextView) view.findViewById(id);
            if (tvDone == null) {
                break missingId;
            }
            // tv_filter and tv_time are resolved through the com.weltetec.baseopengl R class, so the
            // inflated layout must carry those IDs.
            id = com.weltetec.baseopengl.R.id.tv_filter;
            TextView tvFilter = (TextView) view.findViewById(id);
            if (tvFilter == null) {
                break missingId;
            }
            id = R.id.tv_reset;
            TextView tvReset = (TextView) view.findViewById(id);
            if (tvReset == null) {
                break missingId;
            }
            id = R.id.tv_shape;
            TextView tvShape = (TextView) view.findViewById(id);
            if (tvShape == null) {
                break missingId;
            }
            id = R.id.tv_style;
            TextView tvStyle = (TextView) view.findViewById(id);
            if (tvStyle == null) {
                break missingId;
            }
            id = R.id.tv_take_photo;
            TextView tvTakePhoto = (TextView) view.findViewById(id);
            if (tvTakePhoto == null) {
                break missingId;
            }
            id = com.weltetec.baseopengl.R.id.tv_time;
            TextView tvTime = (TextView) view.findViewById(id);
            if (tvTime == null) {
                break missingId;
            }
            binding = new BottomPanelBinding(view, btnBeauty, btnDone, btnFilter, btnReset, btnShape, btnStyle,
                    btnTakePhoto, ivBeauty, ivDone, ivFilter, ivReset, ivShape, ivStyle, ivTakePhoto, modeView, space,
                    tvBeauty, tvDone, tvFilter, tvReset, tvShape, tvStyle, tvTakePhoto, tvTime);

            // Runs once here so the labels and mode theme match the current ratio before any ratio
            // event arrives.
            updateRatioLayout();

            // Tab numbers 1 to 4 are the values onTabClick writes to selectedTab and branches on
            // for logging.
            binding.btnStyle.setOnClickListener(v -> onTabClick(1));
            binding.btnBeauty.setOnClickListener(v -> onTabClick(2));
            binding.btnShape.setOnClickListener(v -> onTabClick(3));
            binding.btnFilter.setOnClickListener(v -> onTabClick(4));
            binding.btnReset.setOnClickListener(v -> onResetClick());
            binding.btnDone.setOnClickListener(v -> onDoneClick());

            // Mode id 2 is the video entry. onModeChanged and updateTimeVisibility compare
            // cameraMode against the same value.
            ArrayList<CameraModeView.Mode> modes = new ArrayList<>(2);
            modes.add(new CameraModeView.Mode(1, getContext().getString(R.string.btcam_shoot)));
            modes.add(new CameraModeView.Mode(2, getContext().getString(R.string.btcam_video)));
            binding.modeView.setModes(modes);
            binding.modeView.setModeListener(new CameraModeListener(this));

            // The shutter shrinks while pressed and fires only when released inside its bounds.
            binding.ivTakePhoto.setOnTouchListener((v, event) -> {
                // Returning true consumes every event, so the view receives no click events of its
                // own and the photo is taken only from the UP branch below.
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        binding.ivTakePhoto.setScaleX(0.8f);
                        binding.ivTakePhoto.setScaleY(0.8f);
                        break;
                    // With no break, UP falls through into the CANCEL case, so the scale returns
                    // to 1 whether or not the release counted as a tap.
                    case MotionEvent.ACTION_UP:
                        // Coordinates are relative to the shutter view. A finger dragged off and
                        // released at x = -5 skips onCatchClick but still resets the scale.
                        if (event.getX() >= 0
                                && event.getY() >= 0
                                && event.getX() <= binding.ivTakePhoto.getWidth()
                                && event.getY() <= binding.ivTakePhoto.getHeight()) {
                            onCatchClick();
                        }
                    case MotionEvent.ACTION_CANCEL:
                        binding.ivTakePhoto.setScaleX(1f);
                        binding.ivTakePhoto.setScaleY(1f);
                        break;
                }
                return true;
            });

            // Observers are stored under the event class name as the key. A second put with the
            // same key replaces the earlier entry, so both record-state handlers share one observer.
            observers.put(RatioChangeEvent.class.toString(), viewModel.ratio.observeStickyForever(this::onRatioChanged));
            observers.put(CameraRecordStateChangeEvent.class.toString(), viewModel.recordState.observeStickyForever(event -> {
                updateButtonVisibility(event);
                onRecordStateChanged(event);
            }));
            observers.put(CameraModeChangeEvent.class.toString(), viewModel.cameraMode.observeForever(this::onModeChanged));
            observers.put(TotalVideoDurationChangeEvent.class.toString(), viewModel.totalVideoDuration.observeForever(this::onDurationChanged));
            observers.put(HighlightLastSegmentEvent.class.toString(), viewModel.highlightLastSegment.observeForever(this::onHighlightChanged));
            return;
        }
        // Reached only when a lookup returned null, since the success path returns inside the
        // block.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Runs on every camera mode event. It refreshes the timer label, then corrects a flash mode
     * that video mode does not keep.
     */
    public final void onModeChanged(Object event) {
        updateTimeVisibility();

        int mode = viewModel.cameraMode.getValue();
        int flashMode = viewModel.flashMode.getValue();
        boolean frontCamera = viewModel.switchCamera.getValue();

        // in video mode, flash modes 1 and 3 fall back to off unless the front camera is used
        if (mode == 2 && !frontCamera && (flashMode == 3 || flashMode == 1)) {
            viewModel.flashMode.setValue(0, new FlashModeChangeEvent(0));
        }
    }

    /**
     * Only the timer label depends on record state here. The button layout is refreshed by
     * updateButtonVisibility, which runs first in the shared observer.
     */
    public final void onRecordStateChanged(Object event) {
        updateTimeVisibility();
    }

    /**
     * Finishes recording. With no segments the record state and total duration are reset to 0.
     * Otherwise any active recording is finalized and the file goes to a FileAcceptor. In both
     * cases the last-segment highlight is cleared.
     */
    public final void onDoneClick() {
        // FaceUtils.shouldAllowClick gates every click handler in this class. When it returns
        // false, the analytics call is skipped as well.
        if (!FaceUtils.shouldAllowClick()) {
            return;
        }

        BottomPanelCallback callback = this.callback;
        if (callback != null) {
            // The callback must be a CameraModePanel.PanelCallback, and its activity must be
            // a BeautyCameraActivity. Any other type fails with ClassCastException.
            CameraModePanel controller = ((CameraModePanel.PanelCallback) callback).controller;
            BeautyCameraHelper helper = ((BeautyCameraActivity) controller.context).getRecorder();
            if (helper.getCameraViewModel().videoSegments.getValue().isEmpty()) {
                helper.getCameraViewModel().recordState.setValue(0, new CameraRecordStateChangeEvent(0));
                helper.getCameraViewModel().totalVideoDuration.setValue(0, new TotalVideoDurationChangeEvent());
            } else {
                // The same flash and camera combination that onResetClick checks before calling
                // setScreenBrightness(-1.0F) when the last segment is removed.
                if (helper.getCameraViewModel().flashMode.getValue() == 1 && helper.getCameraViewModel().switchCamera.getValue()) {
                    helper.setScreenBrightness(-1.0F);
                }
                FileAcceptor finisher = new FileAcceptor(helper);
                Consumer consumer = finisher;
                // In record state 3 the file is delivered on the camera thread, which then hands
                // it to the consumer. In any other state the acceptor is called at once with null.
                if (helper.getCameraViewModel().recordState.getValue() == 3) {
                    helper.runOnCameraThread(() -> helper.deliverRecordedFile(consumer));
                } else {
                    finisher.accept(null);
                }
            }
            // Cleared even when segments were empty, so a pending reset highlight never outlives
            // the done action.
            controller.beautyState.highlightLastSegment.setValue(false, new HighlightLastSegmentEvent(false));
        }
        AnalyticsLogger.logEvent("", "行为模型_GP", "beautycam_video_done", "行为模型_GP", "gp_1.3.0");
    }

    /**
     * Selecting ivReset lets its drawable show that the next reset press will delete the last
     * segment.
     */
    public final void onHighlightChanged(Object event) {
        boolean highlight = viewModel.highlightLastSegment.getValue();
        binding.ivReset.setSelected(highlight);
    }

    public final void onRatioChanged(Object event) {
        updateRatioLayout();
    }

    /**
     * Called from the record-state observer before onRecordStateChanged. Each branch sets all
     * eight controls, so no visibility carries over from an earlier state.
     */
    public final void updateButtonVisibility(Object event) {
        int recordState = viewModel.recordState.getValue();
        // State 4 shows style, filter, done, reset and the mode switcher, and hides beauty, shape
        // and the shutter.
        if (recordState == 4) {
            binding.btnStyle.setVisibility(VISIBLE);
            binding.btnFilter.setVisibility(VISIBLE);
            binding.btnBeauty.setVisibility(GONE);
            binding.btnShape.setVisibility(GONE);
            binding.btnDone.setVisibility(VISIBLE);
            binding.btnReset.setVisibility(VISIBLE);
            binding.btnTakePhoto.setVisibility(GONE);
            binding.modeView.setVisibility(VISIBLE);
        } else if (recordState == 3) {
            binding.btnStyle.setVisibility(GONE);
            binding.btnFilter.setVisibility(GONE);
            binding.btnBeauty.setVisibility(GONE);
            binding.btnShape.setVisibility(GONE);
            binding.btnDone.setVisibility(GONE);
            binding.btnReset.setVisibility(GONE);
            binding.btnTakePhoto.setVisibility(VISIBLE);
            binding.modeView.setVisibility(GONE);
        } else {
            binding.btnStyle.setVisibility(VISIBLE);
            binding.btnFilter.setVisibility(VISIBLE);
            binding.btnBeauty.setVisibility(VISIBLE);
            binding.btnShape.setVisibility(VISIBLE);
            binding.btnDone.setVisibility(GONE);
            binding.btnReset.setVisibility(GONE);
            binding.btnTakePhoto.setVisibility(GONE);
            binding.modeView.setVisibility(VISIBLE);
        }
    }

    /**
     * Two-step delete. A press while nothing is highlighted only sets the highlight. A press while
     * highlighted removes the last segment and clears the highlight, because the final setValue
     * writes the negation in both cases.
     */
    public final void onResetClick() {
        if (!FaceUtils.shouldAllowClick()) {
            return;
        }
        BottomPanelCallback callback = this.callback;
        if (callback != null) {
            CameraModePanel controller = ((CameraModePanel.PanelCallback) callback).controller;
            // the first press highlights the last segment, the second one deletes it
            Boolean highlighted = controller.beautyState.highlightLastSegment.getValue();
            if (highlighted) {
                BeautyCameraHelper helper = ((BeautyCameraActivity) controller.context).getRecorder();
                // The file deletion runs on a ThreadUtils worker, off the UI thread. A null return
                // means there was no segment to delete.
                VideoSegment segment = helper.getCameraViewModel().removeLastVideoSegment();
                if (segment != null) {
                    ThreadUtils.execute(new SegmentDeleteTask(segment));
                }
                // Removing the last remaining segment returns the recorder to state 0 with zero
                // duration, as onDoneClick does for an empty list.
                if (helper.getCameraViewModel().videoSegments.getValue().isEmpty()) {
                    helper.getCameraViewModel().recordState.setValue(0, new CameraRecordStateChangeEvent(0));
                    helper.getCameraViewModel().totalVideoDuration.setValue(0, new TotalVideoDurationChangeEvent());
                    if (helper.getCameraViewModel().flashMode.getValue() == 1 && helper.getCameraViewModel().switchCamera.getValue()) {
                        helper.setScreenBrightness(-1.0F);
                    }
                }
            }
            controller.beautyState.highlightLastSegment.setValue(!highlighted,
                    new HighlightLastSegmentEvent(!highlighted));
        }
        AnalyticsLogger.logEvent("", "行为模型_GP", "beautycam_video_reset", "行为模型_GP", "gp_1.3.0");
    }

    /**
     * Writes the tab number to the controller's selectedTab, then logs analytics. Tab 5 has no
     * button in this panel but is still logged when passed in.
     */
    public final void onTabClick(int selectedTab) {
        if (!FaceUtils.shouldAllowClick()) {
            return;
        }
        BottomPanelCallback callback = this.callback;
        if (callback != null) {
            ((CameraModePanel.PanelCallback) callback).controller.beautyState.selectedTab.setValue(selectedTab,
                    new SelectedTabChangeEvent(selectedTab, 1));
        }

        // The filter and style tabs log an extra pause event when pressed in record state 4.
        if (selectedTab == 4) {
            int recordState = viewModel.recordState.getValue();
            if (recordState == 4) {
                AnalyticsLogger.logEvent("", "行为模型_GP", "beautycam_video_pause_filter", "行为模型_GP", "gp_1.3.0");
            }
            AnalyticsLogger.logEvent("", "行为模型_GP", "beautycam_filter", "行为模型_GP", "gp_1.3.0");
        } else if (selectedTab == 1) {
            int recordState = viewModel.recordState.getValue();
            if (recordState == 4) {
                AnalyticsLogger.logEvent("", "行为模型_GP", "beautycam_video_pause_style", "行为模型_GP", "gp_1.3.0");
            }
            AnalyticsLogger.logEvent("", "行为模型_GP", "beautycam_style", "行为模型_GP", "gp_1.3.0");
        } else if (selectedTab == 2) {
            AnalyticsLogger.logEvent("", "行为模型_GP", "beautycam_beauty", "行为模型_GP", "gp_1.3.0");
        } else if (selectedTab == 3) {
            AnalyticsLogger.logEvent("", "行为模型_GP", "beautycam_reshape", "行为模型_GP", "gp_1.3.0");
        } else if (selectedTab == 5) {
            AnalyticsLogger.logEvent("", "行为模型_GP", "beautycam_makeup", "行为模型_GP", "gp_1.6.0");
        }
    }

    /**
     * Called only from the shutter's touch listener, after a release inside the view's bounds.
     */
    public final void onCatchClick() {
        if (!FaceUtils.shouldAllowClick()) {
            return;
        }
        BottomPanelCallback callback = this.callback;
        // Same cast chain as the other handlers: callback, controller, BeautyCameraActivity, then
        // its recorder.
        if (callback != null) {
            ((BeautyCameraActivity) ((CameraModePanel.PanelCallback) callback).controller.context)
                    .getRecorder().takePhoto();
        }
        AnalyticsLogger.logEvent("", "行为模型_GP", "beautycam_video_catch", "行为模型_GP", "gp_1.3.0");
    }

    /**
     * Must be called with a CameraModePanel.PanelCallback, since every action handler casts to
     * that type.
     */
    public void setCallback(BottomPanelCallback callback) {
        this.callback = callback;
    }

    /**
     * Formats the total duration in seconds as mm:ss. For example, 125 gives min 2 and sec 5,
     * shown as "02:05". Minutes are not wrapped at 60, so 3725 seconds shows "62:05".
     */
    public final void onDurationChanged(Object event) {
        int seconds = viewModel.totalVideoDuration.getValue();
        long min = seconds / 60L;
        long sec = seconds % 60L;
        binding.tvTime.setText(String.format(Locale.US, "%02d:%02d", min, sec));
    }

    /**
     * The timer shows only in mode 2 with a nonzero record state. Mode 1, or mode 2 in state 0,
     * hides it.
     */
    public final void updateTimeVisibility() {
        if (viewModel.cameraMode.getValue() != 2) {
            binding.tvTime.setVisibility(GONE);
        } else if (viewModel.recordState.getValue() != 0) {
            binding.tvTime.setVisibility(VISIBLE);
        } else {
            binding.tvTime.setVisibility(GONE);
        }
    }

    /**
     * Decides whether the labels and mode switcher sit over the camera preview and need the light
     * style. It compares the preview height, derived from the ratio, with the free height between
     * the top bar and the bottom bar, and with the screen bottom minus the bottom area.
     */
    public final void updateRatioLayout() {
        // A null ratio leaves the current styling untouched until a ratio is available.
        Integer ratioCode = viewModel.ratio.getValue();
        if (ratioCode == null) {
            return;
        }

        float ratio = viewModel.ratioCodeToValue(ratioCode);

        // The height is rebuilt with the status and navigation bars added, so the comparisons use
        // the full physical screen height.
        int screenHeight = DeviceUtils.getScreenHeight() + DeviceUtils.getStatusBarHeight(getContext())
                + DeviceUtils.getNavigationBarHeight(getContext());
        int screenWidth = DeviceUtils.getScreenWidth();

        int topBarTop = 0;
        // The top bar's bottom edge is 70dp plus the part of the status bar above 11dp. A status
        // bar shorter than 11dp adds nothing.
        int topBarBottom = topBarTop + DeviceUtils.dpToPxWithContext(70, getContext())
                + Math.max(0, DeviceUtils.getStatusBarHeight(getContext()) - DeviceUtils.dpToPxWithContext(11, getContext()));
        int bottomBarHeight = DeviceUtils.dpToPxWithContext(163, getContext());
        int bottomAreaHeight = DeviceUtils.dpToPxWithContext(50, getContext());

        int topMaxMarginInPx = DeviceUtils.dpToPxWithContext(30, getContext());
        int bottomMaxMarginInPx = DeviceUtils.dpToPxWithContext(16, getContext());

        int bottomLineToScreenBottom = screenHeight - topBarBottom - bottomBarHeight;
        // A ratio of -1 makes the preview as tall as the screen. Otherwise the height is width
        // times ratio, for example 1080 px at ratio 1.0 gives 1080.
        int previewHeight = ratio != -1 ? (int) (screenWidth * ratio) : screenHeight;

        boolean whiteText;
        boolean whiteButton;
        // For example, with screenHeight 2400, topBarBottom 250 and bottomBarHeight 490, the limit
        // is 1660. A 1080 px preview is shorter than that, so both flags stay false.
        if (previewHeight < bottomLineToScreenBottom) {
            whiteText = false;
            whiteButton = false;
        } else {
            // A preview that reaches the bottom bar but ends at least 30dp above the bottom area
            // gets light text only. A taller preview also switches the mode view's theme.
            int bottomLine = screenHeight - bottomAreaHeight;
            if (previewHeight < bottomLine - topMaxMarginInPx) {
                whiteText = true;
                whiteButton = false;
            } else {
                int bottomMarginLine = bottomLine + bottomMaxMarginInPx;
                whiteText = true;
                whiteButton = true;
            }
        }

        // Selected state is how these labels take the light style; their drawables and colors come
        // from the layout resources.
        binding.tvBeauty.setSelected(whiteText);
        binding.tvFilter.setSelected(whiteText);
        binding.tvShape.setSelected(whiteText);
        binding.tvStyle.setSelected(whiteText);

        binding.tvReset.setSelected(whiteText);
        binding.tvDone.setSelected(whiteText);
        binding.tvTime.setSelected(whiteText);
        binding.tvTakePhoto.setSelected(whiteText);

        // text shadow
        binding.tvBeauty.setShadowLayer(whiteText ? 1 : 0, 0, 0, TEXT_SHADOW_COLOR);
        binding.tvFilter.setShadowLayer(whiteText ? 1 : 0, 0, 0, TEXT_SHADOW_COLOR);
        binding.tvShape.setShadowLayer(whiteText ? 1 : 0, 0, 0, TEXT_SHADOW_COLOR);
        binding.tvStyle.setShadowLayer(whiteText ? 1 : 0, 0, 0, TEXT_SHADOW_COLOR);
        binding.tvReset.setShadowLayer(whiteText ? 1 : 0, 0, 0, TEXT_SHADOW_COLOR);
        binding.tvDone.setShadowLayer(whiteText ? 1 : 0, 0, 0, TEXT_SHADOW_COLOR);
        binding.tvTime.setShadowLayer(whiteText ? 1 : 0, 0, 0, TEXT_SHADOW_COLOR);
        binding.tvTakePhoto.setShadowLayer(whiteText ? 1 : 0, 0, 0, TEXT_SHADOW_COLOR);

        // theme
        binding.modeView.setTheme(whiteButton);
    }

    /**
     * Sets the switcher directly; the view model is updated only if CameraModeListener reports the
     * change.
     */
    public void setCameraMode(int mode) {
        binding.modeView.setMode(mode);
    }

    /**
     * Has no members. The handlers reach the controller only by casting to
     * CameraModePanel.PanelCallback.
     */
    public interface BottomPanelCallback {
    }
}
