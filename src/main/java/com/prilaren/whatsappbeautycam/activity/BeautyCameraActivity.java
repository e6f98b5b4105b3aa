/*
 * Runs the beauty camera screen. It builds its view binding by hand, attaches a BeautyCameraHelper
 * preview into the top frame, and swaps adjustment panels in and out of the bottom frame. Screen
 * state lives in the CameraViewModel and FaceDetectManager instances. onCreate subscribes one
 * handler per observable field and keeps each returned observer in a map, so onDestroy can remove
 * them before it detaches the preview views and releases the created panels. In cameraMode 1 the
 * shutter takes a photo; in cameraMode 2 it starts, resumes or finishes segmented video, and its
 * ring shows the total length against a fixed cap.
 */
package com.prilaren.whatsappbeautycam.activity;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.cherisher.beauty.camera.videocall.R;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.prilaren.whatsappbeautycam.entity.VideoSegment;
import com.prilaren.whatsappbeautycam.viewmodel.event.CameraModeChangeEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.CameraRecordStateChangeEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.ClickAlbumBtnEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.ClickCloseBtnEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.ClickRatioSubPanelBtnEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.DetectFaceEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.FlashModeChangeEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.HighlightLastSegmentEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.RatioChangeEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedTabChangeEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SwitchCameraEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.TotalVideoDurationChangeEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.VideoSegmentListChangeEvent;
import com.prilaren.whatsappbeautycam.widget.CameraCurtainView;
import com.prilaren.whatsappbeautycam.widget.ShutterView;

import app.AppContext;
import app.face.geom.FaceUtils;
import app.listener.BeautyCameraConsumer;
import app.media.util.DeviceUtils;
import app.ui.binding.CameraShutterBinding;
import app.camera.controller.CameraSurfaceView;
import app.camera.controller.RenderController;
import app.camera.controller.VideoRenderController;
import app.media.BeautyCameraHelper;
import app.analytics.AnalyticsLogger;
import app.beauty.panel.FavoritePanelPresenter;
import app.beauty.panel.CameraModePanel;
import app.beauty.panel.StylePanelPresenter;
import app.beauty.panel.BeautyEventHandler;
import app.beauty.panel.ShapePanelPresenter;
import app.beauty.panel.FilterPanel;
import app.beauty.adjust.BeautyCameraBeautyView;
import app.beauty.adjust.BeautyCameraFilterView;
import app.beauty.adjust.BeautyCameraShapeView;
import app.beauty.adjust.BeautyCameraStyleView;
import app.beauty.adjust.BeautyCameraTopPanel;
import app.beauty.settings.CameraViewModel;
import app.beauty.settings.FaceDetectManager;
import app.camera.widget.CurtainAnimatorListener;
import app.dialogs.QuitWithoutSavingDialog;
import app.dialogs.SavingVideoDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BeautyCameraActivity extends BaseActivity {
    /**
     * Assigned only at the end of the manual lookup in onCreate. The other methods dereference it
     * without checks, so they rely on onCreate having completed.
     */
    public CameraShutterBinding binding;

    // 相机
    public BeautyCameraHelper recorder;

    // view model
    public final CameraViewModel cameraViewModel;

    // state
    public final FaceDetectManager faceDetectState;

    // panels
    public CameraModePanel beautyPanel;
    /**
     * Each of these panels stays null until its tab code is first selected in onTabChange;
     * topPanel and beautyPanel are created in onCreate. onDestroy releases only the ones that are
     * non-null.
     */
    public FilterPanel filterPanel;
    public StylePanelPresenter stylePanel;
    public FavoritePanelPresenter topPanel;
    public BeautyEventHandler adjustPanel;
    public ShapePanelPresenter stickerPanel;

    /**
     * Created on first use by getSavingDialog. onRecordStateChange tests this field rather than
     * the getter, so a dialog is never built just to be dismissed.
     */
    public SavingVideoDialog savingDialog;

    // 事件
    public final Map<String, Observer> observers = new HashMap<>();

    /**
     * Resets the view-model fields to the screen's start state before onCreate subscribes
     * anything: tab 0, ratio sub-panel hidden, no segment highlight, and cameraMode 1, the mode in
     * which the shutter takes photos.
     */
    public BeautyCameraActivity() {
        cameraViewModel = CameraViewModel.getInstance();
        cameraViewModel.selectedTab.setValue(0,null);
        cameraViewModel.ratioSubPanelShown.setValue(false,null);
        cameraViewModel.highlightLastSegment.setValue(false,null);
         cameraViewModel.cameraMode.setValue(1,null);

        faceDetectState = FaceDetectManager.getInstance();
    }

    /**
     * Observer for albumBtnClick. The event value is ignored; it only opens AlbumActivity.
     */
    public final void openAlbum(Object event) {
        startActivity(new Intent(this, AlbumActivity.class));
    }

    /**
     * Scales the view model's total duration by 1,000,000 and clamps it to 300,000,000. Hitting
     * the cap ends the recording, so the shutter progress never goes past 1.
     */
    public final void onTotalDurationChanged(Object event) {
        long totalDuration = cameraViewModel.totalVideoDuration.getValue() * 1000000;
        totalDuration = Math.min(300000000L, totalDuration);
        if (totalDuration >= 300000000L) {
            // The test is >= after the clamp, so a total exactly at the cap also finishes the
            // video.
            recorder.finishVideoAsync();
        }
        // For example, a totalVideoDuration of 75 becomes 75,000,000, which gives progress 0.25.
        float progress = totalDuration / 3E08F;
        binding.shutter.setProgress(progress);
    }

    /**
     * Rebuilds the shutter's segment markers as running totals of segment durations divided by the
     * same 3E8 cap. For example, durations of 60,000,000 and 90,000,000 give dots at 0.2 and 0.5.
     * An empty list clears all dots.
     */
    public final void onSegmentsChanged(Object event) {
        List<VideoSegment> segments = cameraViewModel.videoSegments.getValue();
        List<Float> dots = new ArrayList<>();
        long total = 0;
        for (int i = 0; i < segments.size(); i++) {
            total += segments.get(i).duration;
            dots.add(total / 3E08F);
        }
        ShutterView shutter = binding.shutter;
        // The dot list is refilled in place rather than replaced, and invalidate is needed because
        // the view is not told of the change.
        shutter.dotPositions.clear();
        shutter.dotPositions.addAll(dots);
        shutter.invalidate();
    }

    /**
     * Shows the no-face tip only when no face is detected, the selected tab is neither 0 nor 4,
     * and recordState is 0. Any other combination hides it.
     */
    public final void updateNoFaceTip() {
        int page = cameraViewModel.selectedTab.getValue();
        if (!faceDetectState.detectFace.getValue()
                && page != 0
                && page != 4
                && cameraViewModel.recordState.getValue() == 0) {
            binding.statusText.setVisibility(View.VISIBLE);
        } else {
            binding.statusText.setVisibility(View.GONE);
        }
    }

    /**
     * While highlightLastSegment is set and recordState is 4, pulses the arc of the newest
     * segment. In every other case it clears the arc and stops the pulse.
     */
    public final void updateHighlightAnimation() {
        boolean need = cameraViewModel.highlightLastSegment.getValue();
        int state = cameraViewModel.recordState.getValue();
        if (need && state == 4) {
            ShutterView view = binding.shutter;
            List<Float> progressDots = view.dotPositions;
            if (progressDots != null && progressDots.size() > 0) {
                float start = 0;
                // The newest segment runs from the previous dot, or from 0 when there is one
                // segment, to the last dot. For example, dots [0.2, 0.5] give arcRange [0.2, 0.5].
                if (progressDots.size() == 1) {
                    start = 0;
                } else {
                    start = progressDots.get(progressDots.size() - 2);
                }
                view.arcRange = new float[]{start, progressDots.get(progressDots.size() - 1)};
                // The old animator is cancelled and stripped of its listeners first, so only one
                // animator keeps calling updateArcColor.
                if (view.animator != null) {
                    view.animator.cancel();
                    view.animator.removeAllListeners();
                    view.animator.removeAllUpdateListeners();
                    view.animator = null;
                }
                // The values 1,0,1,0,1 over 2000 ms make two fade-out/fade-in pulses per cycle,
                // and a repeat count of -1 repeats it without end.
                view.animator = ValueAnimator.ofFloat(1f, 0f, 1f, 0f, 1f);
                view.animator.setRepeatCount(-1);
                view.animator.setDuration(2000);
                view.animator.setInterpolator(new LinearInterpolator());
                view.animator.addUpdateListener(valueAnimator -> view.updateArcColor(valueAnimator));
                view.animator.start();
            }
        } else {
            // Clearing arcRange and the animator together leaves the shutter drawing no highlight.
            ShutterView view = binding.shutter;
            view.arcRange = null;
            if (view.animator != null) {
                view.animator.cancel();
                view.animator.removeAllListeners();
                view.animator.removeAllUpdateListeners();
                view.animator = null;
            }
        }
    }

    /**
     * Lazily creates the main bottom panel, so onCreate and onTabChange share one instance.
     */
    public CameraModePanel getBeautyPanel() {
        if (beautyPanel == null) {
            beautyPanel = new CameraModePanel(this);
        }
        return beautyPanel;
    }

    /**
     * Lazily creates the camera helper. onShutterClick, onPause and onResume read the recorder
     * field directly, so they depend on this having run first; onCreate schedules it through the
     * posted attachTo.
     */
    public BeautyCameraHelper getRecorder() {
        if (recorder == null) {
            recorder = new BeautyCameraHelper();
        }
        return recorder;
    }

    /**
     * Builds the saving dialog once, as a full-screen, title-less dialog that cannot be cancelled,
     * so the user cannot dismiss it while a video saves.
     */
    public SavingVideoDialog getSavingDialog() {
        if (savingDialog == null) {
            savingDialog = new SavingVideoDialog();
            savingDialog.setCancelable(false);
            savingDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullScreenDialog);
        }
        return savingDialog;
    }

    /**
     * Does nothing when FaceUtils.shouldAllowClick refuses the click. In cameraMode 1 it takes a
     * photo. Otherwise the recordState decides: 0 or 4 starts a new segment, 3 finishes the video,
     * and any other state only logs.
     */
    public void onShutterClick(View view) {
        if (!FaceUtils.shouldAllowClick()) {
            return;
        }
        int mode = cameraViewModel.cameraMode.getValue();
        if (mode == 1) {
            recorder.takePhoto();
            AnalyticsLogger.logEvent("", "\u884c\u4e3a\u6a21\u578b_GP", "beautycam_photo_shoot", "\u884c\u4e3a\u6a21\u578b_GP", "gp_1.3.0");
        } else {
            int state = cameraViewModel.recordState.getValue();
            // A new segment is refused once the scaled total reaches the 300,000,000 cap, with the
            // same scaling as onTotalDurationChanged.
            if (state == 0 || state == 4) {
                long total = cameraViewModel.totalVideoDuration.getValue() * 1000000;
                if (total >= 300000000L) {
                    FaceUtils.showToast(getString(R.string.btcam_video_max));
                } else {
                    BeautyCameraHelper helper = recorder;
                    // Audio is recorded only if microphone permission is currently granted;
                    // without it the segment is recorded silently instead of failing.
                    boolean withAudio = ContextCompat.checkSelfPermission(AppContext.context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
                    // Recording starts on the camera thread. resetRecordState is passed as the
                    // segment's completion callback.
                    helper.runOnCameraThread(() -> helper.recordSegment(withAudio, () -> helper.resetRecordState()));
                    if (cameraViewModel.recordState.getValue() == 4) {
                        AnalyticsLogger.logEvent("", "\u884c\u4e3a\u6a21\u578b_GP", "beautycam_video_restart", "\u884c\u4e3a\u6a21\u578b_GP", "gp_1.3.0");
                    }
                    AnalyticsLogger.logEvent("", "\u884c\u4e3a\u6a21\u578b_GP", "beautycam_video_shoot", "\u884c\u4e3a\u6a21\u578b_GP", "gp_1.3.0");
                }
            } else if (state == 3) {
                List<VideoSegment> segments = cameraViewModel.videoSegments.getValue();
                // Finishing is ignored while there are no segments or the newest one is shorter
                // than 1,000,000, which is 1/300 of the cap. This early return also skips the
                // final shoot log.
                if (segments.isEmpty() || segments.get(segments.size() - 1).duration < 1000000) {
                    return;
                }
                recorder.finishVideoAsync();
                AnalyticsLogger.logEvent("", "\u884c\u4e3a\u6a21\u578b_GP", "beautycam_video_pause", "\u884c\u4e3a\u6a21\u578b_GP", "gp_1.3.0");
            }
        }
        // Logged for every click that gets past the early returns, including a refused segment at
        // the cap.
        AnalyticsLogger.logEvent("", "\u884c\u4e3a\u6a21\u578b_GP", "beautycam_shoot", "\u884c\u4e3a\u6a21\u578b_GP", "gp_1.3.0");
    }

    public void hideCurtainView(Object event) {
        binding.curtain.setVisibility(View.GONE);
    }

    /**
     * Only cameraMode 2 changes back handling. In recordState 3 back is swallowed; any other
     * non-zero state asks through QuitWithoutSavingDialog before leaving; state 0 and photo mode
     * fall through to the default.
     */
    @Override
    public void onBackPressed() {
        AnalyticsLogger.logEvent("", "\u884c\u4e3a\u6a21\u578b_GP", "beautycam_back", "\u884c\u4e3a\u6a21\u578b_GP", "gp_1.3.0");
        if (cameraViewModel.cameraMode.getValue() == 2) {
            int state = cameraViewModel.recordState.getValue();
            if (state == 3) {
                return;
            } else if (state != 0) {
                QuitWithoutSavingDialog dialog = new QuitWithoutSavingDialog();
                dialog.setCancelable(false);
                dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullScreenDialog);
                // Confirming the dialog calls startRecording with finish as its callback, so the
                // activity closes only after that call completes.
                dialog.listener = () -> getRecorder().startRecording(this::finish);
                dialog.show(getSupportFragmentManager(), "QuitWithoutSavingDial");
                return;
            }
        }
        super.onBackPressed();
    }

    /**
     * Builds the binding by hand. It then lays out the bottom, top and side frames, mounts the
     * main and favorite panels, wires the shutter click, and subscribes every view-model handler.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both are set before super.onCreate so the base class sees them during its own setup.
        analyticsEnabled = true;
        setImmersive(this);
        super.onCreate(savedInstanceState);
        View rootView = View.inflate(this, R.layout.activity_beauty_camera, null);
        setContentView(rootView);
        // missingId always holds the id currently being looked up. When a lookup fails the nesting
        // stops, and this id names the view in the exception; for example, a missing shutter_view
        // reports shutter_view.
        int missingId = R.id.camera_container;
        FrameLayout cameraContainer = rootView.findViewById(R.id.camera_container);
        if (cameraContainer != null) {
            missingId = R.id.curtain_view;
            CameraCurtainView curtainView = rootView.findViewById(R.id.curtain_view);
            if (curtainView != null) {
                missingId = R.id.fl_bottom_container;
                FrameLayout bottomContainer = rootView.findViewById(R.id.fl_bottom_container);
                if (bottomContainer != null) {
                    missingId = R.id.fl_top_container;
                    FrameLayout topContainer = rootView.findViewById(R.id.fl_top_container);
                    if (topContainer != null) {
                        missingId = R.id.shutter_view;
                        ShutterView shutterView = rootView.findViewById(R.id.shutter_view);
                        if (shutterView != null) {
                            missingId = R.id.tv_no_face;
                            TextView noFaceText = rootView.findViewById(R.id.tv_no_face);
                            if (noFaceText != null) {
                                binding = new CameraShutterBinding((ConstraintLayout) rootView, cameraContainer, curtainView,
                                        bottomContainer, topContainer, shutterView, noFaceText);
                            }
                        }
                    }
                }
            }
        }
        if (binding == null) {
            String resourceName = rootView.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // The 200dp height with a 40dp top margin is the same resting position that onTabChange
        // animates panels into.
        binding.bottomFrame.addView(getBeautyPanel().getView());
        FrameLayout.LayoutParams bottomContainerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.dpToPxWithContext(200, this));
        bottomContainerParams.topMargin = DeviceUtils.dpToPxWithContext(40, this);
        getBeautyPanel().getView().setLayoutParams(bottomContainerParams);

        // Deferred with post, so the preview is attached to topFrame only after onCreate returns.
        binding.topFrame.post(() -> getRecorder().attachTo(BeautyCameraActivity.this, binding.topFrame));

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.sideFrame.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.dpToPx(70));
        }
        // The side frame sits 11dp above the bottom of the status bar, clamped at 0 for short
        // status bars. showRatioCurtain repeats this formula to find the top of the camera area.
        layoutParams.topMargin = Math.max(0, DeviceUtils.getStatusBarHeight(this) - DeviceUtils.dpToPx(11)); // 状态栏
        binding.sideFrame.setLayoutParams(layoutParams);

        FrameLayout sideFrame = binding.sideFrame;
        // The favorite panel and its view are created only if absent. Its callback is set when the
        // view is made, so the view reports back to the presenter.
        if (topPanel == null) {
            topPanel = new FavoritePanelPresenter(this);
        }
        if (topPanel.favoriteBinder == null) {
            topPanel.favoriteBinder = new BeautyCameraTopPanel(topPanel.context);
            topPanel.favoriteBinder.setCallback(topPanel);
        }
        sideFrame.addView(topPanel.favoriteBinder);


        binding.shutter.setOnClickListener(BeautyCameraActivity.this::onShutterClick);


        // Each entry maps an event class string to the observer returned by observeForever.
        // onDestroy removes the observers using these keys, so every subscription added here must
        // also be stored in the map.
        observers.put(ClickCloseBtnEvent.class.toString(), cameraViewModel.closeBtnClick.observeForever(this::onCloseClick));
        observers.put(ClickAlbumBtnEvent.class.toString(), cameraViewModel.albumBtnClick.observeForever(this::openAlbum));
        observers.put(ClickRatioSubPanelBtnEvent.class.toString(), cameraViewModel.ratioSubPanelBtnClick.observeForever(this::showRatioCurtain));
        observers.put(SwitchCameraEvent.class.toString(), cameraViewModel.switchCamera.observeForever(this::onSwitchCamera));
        observers.put(RatioChangeEvent.class.toString(), cameraViewModel.ratio.observeForever(this::onRatioChange));
        observers.put(FlashModeChangeEvent.class.toString(), cameraViewModel.flashMode.observeForever(this::onFlashModeChange));
        observers.put(SelectedTabChangeEvent.class.toString(), cameraViewModel.selectedTab.observeForever(this::onTabChange));
        observers.put(CameraModeChangeEvent.class.toString(), cameraViewModel.cameraMode.observeForever(this::onCameraModeChange));
        observers.put(CameraRecordStateChangeEvent.class.toString(), cameraViewModel.recordState.observeForever(this::onRecordStateChange));
        observers.put(VideoSegmentListChangeEvent.class.toString(), cameraViewModel.videoSegments.observeForever(this::onSegmentsChanged));
        observers.put(TotalVideoDurationChangeEvent.class.toString(), cameraViewModel.totalVideoDuration.observeForever(this::onTotalDurationChanged));
        observers.put(DetectFaceEvent.class.toString(), faceDetectState.detectFace.observeForever(this::onFaceDetected));
        observers.put(HighlightLastSegmentEvent.class.toString(), cameraViewModel.highlightLastSegment.observeForever(this::onHighlightChange));
        AnalyticsLogger.logEvent("", "\u884c\u4e3a\u6a21\u578b_GP", "beautycam_enter", "\u884c\u4e3a\u6a21\u578b_GP", "gp_1.3.0");
    }

    /**
     * Removes the observers and clears the map, then tears down the camera helper and releases
     * every panel that was created. A recorder that was never created is skipped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Forever-observers are not tied to the lifecycle, so without this removal they would keep
        // calling into the destroyed activity.
        for (Map.Entry<String, Observer> entry : observers.entrySet()) {
            LiveEventBus.get(entry.getKey()).removeObserver(entry.getValue());
        }
        observers.clear();
        if (recorder != null) {
            BeautyCameraHelper helper = recorder;
            VideoRenderController renderer = helper.renderer;
            if (renderer != null) {
                // The camera shutdown and then the renderer's release run on the render thread.
                // The surface and overlay views are detached here on the main thread.
                helper.runOnCameraThread(helper::autoFocusAfterDelay);
                renderer.onPause();
            }
            // The views are removed from the helper's container and the fields are nulled, so a
            // second teardown finds nothing to remove.
            CameraSurfaceView surfaceView = helper.surfaceView;
            if (surfaceView != null) {
                helper.container.removeView(surfaceView);
                helper.surfaceView = null;
            }
            View overlayView = helper.overlayView;
            if (overlayView != null) {
                helper.container.removeView(overlayView);
                helper.overlayView = null;
            }
        }
        if (topPanel != null) {
            topPanel.release();
        }
        if (beautyPanel != null) {
            beautyPanel.release();
        }
        if (filterPanel != null) {
            filterPanel.release();
        }
        if (stylePanel != null) {
            stylePanel.release();
        }
        if (adjustPanel != null) {
            adjustPanel.release();
        }
        if (stickerPanel != null) {
            stickerPanel.release();
        }
        // Clears Glide's memory cache of images loaded by the panels.
        Glide.get(this).clearMemory();
    }

    /**
     * Finishes an active recording (recordState 3) when the screen loses focus, so capture does
     * not continue in the background.
     */
    @Override
    public void onPause() {
        super.onPause();
        int state = cameraViewModel.recordState.getValue();
        if (state == 3) {
            recorder.finishVideoAsync();
        }
    }

    /**
     * On every resume, if camera or either storage permission is missing, the screen closes. While
     * recording is in progress it first calls startRecording with finish as the callback; in state
     * 0 it finishes directly.
     */
    @Override
    public void onResume() {
        setImmersive(this);
        super.onResume();
        if (ContextCompat.checkSelfPermission(AppContext.context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(AppContext.context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(AppContext.context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            int state = cameraViewModel.recordState.getValue();
            if (state != 0) {
                recorder.startRecording(this::finish);
            } else {
                finish();
            }
        }
    }

    /**
     * Only ClickCloseBtnEvent values with page 1 are handled, and they go through onBackPressed so
     * the video-mode back rules still apply.
     */
    public final void onCloseClick(Object param) {
        if (param instanceof ClickCloseBtnEvent) {
            int page = ((ClickCloseBtnEvent) param).page;
            if (page == 1) {
                onBackPressed();
            }
        }
    }

    /**
     * Restarts the preview so the camera switch takes effect.
     */
    public final void onSwitchCamera(Object param) {
        getRecorder().startPreview();
    }

    /**
     * Flash changes are applied on the camera thread, the same thread that runs the other camera
     * calls.
     */
    public final void onFlashModeChange(Object param) {
        BeautyCameraHelper recorder = getRecorder();
        recorder.runOnCameraThread(recorder::updateFlashMode);
    }

    /**
     * Maps cameraMode to the shutter look: mode 2 uses shutter mode 1 and warns when the
     * microphone is not granted; any other value uses shutter mode 0.
     */
    public final void onCameraModeChange(Object param) {
        int mode = cameraViewModel.cameraMode.getValue();
        if (mode == 2) {
            binding.shutter.setMode(1);
            if (ContextCompat.checkSelfPermission(AppContext.context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                FaceUtils.showToast(getString(R.string.btcam_microphone_alert));
            }
            AnalyticsLogger.logEvent("", "\u884c\u4e3a\u6a21\u578b_GP", "beautycam_video", "\u884c\u4e3a\u6a21\u578b_GP", "gp_1.3.0");
        } else {
            binding.shutter.setMode(0);
            AnalyticsLogger.logEvent("", "\u884c\u4e3a\u6a21\u578b_GP", "beautycam_photo", "\u884c\u4e3a\u6a21\u578b_GP", "gp_1.3.0");
        }
    }

    public final void onRatioChange(Object param) {
        BeautyCameraHelper recorder = getRecorder();
        recorder.runOnCameraThread(recorder::openCamera);
    }

    /**
     * Shutter modes follow record states: 0 gives 1, 3 gives 2, and 4 gives 3. Other states keep
     * the current shutter mode.
     */
    public final void onRecordStateChange(Object param) {
        int mode = cameraViewModel.cameraMode.getValue();
        int state = cameraViewModel.recordState.getValue();
        // Record states drive the shutter only in mode 2. State 2 shows the saving dialog; every
        // other state dismisses it once it has been shown, even if its show is still pending.
        if (mode == 2) {
            if (state == 4) {
                binding.shutter.setMode(3);
            } else if (state == 3) {
                binding.shutter.setMode(2);
            } else if (state == 0) {
                binding.shutter.setMode(1);
            }
            // state 2: saving the video
            if (state == 2) {
                getSavingDialog().show(getSupportFragmentManager(), "SavingVideoDialog");
            } else if (savingDialog != null) {
                getSavingDialog().dismiss();
            }
        }
        // Both helpers read recordState, so they are refreshed on every change regardless of
        // cameraMode.
        updateNoFaceTip();
        updateHighlightAnimation();
    }

    public final void onFaceDetected(Object param) {
        updateNoFaceTip();
    }

    public final void onHighlightChange(Object param) {
        updateHighlightAnimation();
    }

    /**
     * Animates a curtain from the current on-screen bounds of the camera frame to a target rect
     * for the chosen ratio. The target height is width times ratio, or the full height when the
     * ratio is -1.
     */
    public final void showRatioCurtain(Object param) {
        if (param instanceof ClickRatioSubPanelBtnEvent) {
            int ratioCode = ((ClickRatioSubPanelBtnEvent) param).ratioCode;
            Rect start = new Rect();
            binding.topFrame.getGlobalVisibleRect(start);
            Rect end = new Rect();
            float ratio = cameraViewModel.ratioCodeToValue(ratioCode);
            // Before layout the frame reports 0, so the screen size stands in for the frame size.
            int cameraViewHeight = binding.topFrame.getHeight() > 0 ? binding.topFrame.getHeight() : DeviceUtils.getScreenHeight();
            int cameraViewWidth = binding.topFrame.getWidth() > 0 ? binding.topFrame.getWidth() : DeviceUtils.getScreenWidth();

            int topMargin = Math.max(0, DeviceUtils.getStatusBarHeight(this) - DeviceUtils.dpToPxWithContext(11, this)); // 状态栏
            // The camera area starts below the side frame, which is placed with the same
            // status-bar formula as onCreate plus its 70dp height; 163dp is kept free at the
            // bottom.
            int offsetY = topMargin + DeviceUtils.dpToPxWithContext(70, this); // 顶部导航栏
            int reservedHeight = DeviceUtils.dpToPxWithContext(163, this);// 底部
            int hiddenMargin = DeviceUtils.dpToPxWithContext(50, this);
            int hiddenMargin2 = DeviceUtils.dpToPxWithContext(30, this);
            int hiddenMargin3 = DeviceUtils.dpToPxWithContext(16, this);
            int cameraRecordFrameHeight = cameraViewHeight - offsetY - reservedHeight;

            int curtainHeight = ratio != -1 ? (int) (cameraViewWidth * ratio) : cameraViewHeight;
            // A curtain that fits the camera area is centered in it. For example, in px with
            // offsetY 290, a frame height of 1561 and a curtain height of 1440, topDelta is 60 and
            // bottomDelta is 1500, giving end (0, 350, w, 1790).
            if (curtainHeight < cameraRecordFrameHeight) {
                int topDelta = (cameraRecordFrameHeight - curtainHeight) / 2;
                int bottomDelta = (cameraRecordFrameHeight + curtainHeight) / 2;
                end.set(0, offsetY + topDelta, cameraViewWidth, offsetY + bottomDelta);
            } else if (curtainHeight < (cameraViewHeight - hiddenMargin - hiddenMargin2)) {
                end.set(0, cameraViewHeight - hiddenMargin - hiddenMargin2 - curtainHeight, cameraViewWidth, cameraViewHeight - hiddenMargin - hiddenMargin2);
            } else if (curtainHeight < (cameraViewHeight - hiddenMargin + hiddenMargin3)) {
                end.set(0, cameraViewHeight - hiddenMargin + hiddenMargin3 - curtainHeight, cameraViewWidth, cameraViewHeight - hiddenMargin + hiddenMargin3);
            } else {
                end.set(0, 0, cameraViewWidth, curtainHeight);
            }

            binding.curtain.setVisibility(View.VISIBLE);
            CameraCurtainView curtain = binding.curtain;
            curtain.startRect = start;
            curtain.endRect = end;
            curtain.duration = 1000L;
            BeautyCameraConsumer onFinished = new BeautyCameraConsumer(this);
            if (curtain.startRect != null && curtain.endRect != null) {
                long duration = curtain.duration;
                // currentRect is emptied and any running animator is cancelled, so a new tap
                // restarts the curtain from startRect instead of mixing with the old animation.
                curtain.currentRect.setEmpty();
                if (curtain.animator != null) {
                    curtain.animator.cancel();
                    curtain.animator.removeAllUpdateListeners();
                    curtain.animator.removeAllListeners();
                    curtain.animator = null;
                }
                // The animated fraction from 0 to 1 drives updateRect over one second. The
                // listener hands onFinished to the curtain for when the animation ends.
                curtain.animator = ValueAnimator.ofFloat(0f, 1f);
                curtain.animator.setDuration(duration);
                curtain.animator.addUpdateListener(animation -> curtain.updateRect(animation));
                curtain.animator.addListener(new CurtainAnimatorListener(curtain, onFinished));
                curtain.animator.start();
                return;
            }
            onFinished.accept(null);
        }
    }

    /**
     * Only SelectedTabChangeEvent values for page 1 are handled. It finds the currently visible
     * bottom panel, creates and mounts the panel for the tab code if needed, then runs two 300 ms
     * animations: one slides the panels, the other scales the shutter.
     */
    public final void onTabChange(Object param) {
        if (!(param instanceof SelectedTabChangeEvent)) {
            return;
        }
        SelectedTabChangeEvent event = (SelectedTabChangeEvent) param;
        int page = event.page;
        if (page != 1) {
            return;
        }
        // find the panel that is currently shown
        View visibleView = null;
        // The first visible child of the bottom frame is treated as the outgoing panel; panels
        // that have been slid out are INVISIBLE, so they are skipped.
        for (int c = 0; c < binding.bottomFrame.getChildCount(); c++) {
            View child = binding.bottomFrame.getChildAt(c);
            if ((child.getVisibility() == View.VISIBLE)) {
                visibleView = child;
                break;
            }
        }
        int panelMode = event.tab;
        View nextView = null;
        // These defaults matter only for a newly added sub-panel. Tab 0 reuses the main panel
        // mounted in onCreate and never reaches the add step.
        int nextHeight = 200;
        int nextTopMargin = 40;
        // The tab codes of the bottom panel's buttons: 0 main panel; 1 style view; 2 (beauty) and 5
        // (makeup): beauty view, 240dp with no top margin; 3 shape view; 4 filter view.
        if (panelMode == 0) {
            nextView = getBeautyPanel().getView();
        } else {
            nextHeight = DeviceUtils.dpToPxWithContext(200, this);
            nextTopMargin = DeviceUtils.dpToPxWithContext(40, this);
            if (panelMode == 3) {
                if (stickerPanel == null) {
                    stickerPanel = new ShapePanelPresenter(this);
                }
                if (stickerPanel.shapeBinder == null) {
                    stickerPanel.shapeBinder = new BeautyCameraShapeView(stickerPanel.context);
                    stickerPanel.shapeBinder.setCallback(stickerPanel);
                }
                nextView = stickerPanel.shapeBinder;
            } else if (panelMode == 4) {
                if (filterPanel == null) {
                    filterPanel = new FilterPanel(this);
                }
                if (filterPanel.filterList == null) {
                    filterPanel.filterList = new BeautyCameraFilterView(filterPanel.context);
                    filterPanel.filterList.setCallback(filterPanel);
                }
                nextView = filterPanel.filterList;
            } else if (panelMode == 2 || panelMode == 5) {
                if (adjustPanel == null) {
                    adjustPanel = new BeautyEventHandler(this);
                }
                if (adjustPanel.cosmeticPanel == null) {
                    adjustPanel.cosmeticPanel = new BeautyCameraBeautyView(adjustPanel.context);
                    adjustPanel.cosmeticPanel.setCallback(adjustPanel);
                }
                nextView = adjustPanel.cosmeticPanel;
                nextHeight = DeviceUtils.dpToPxWithContext(240, this);
                nextTopMargin = 0;
            } else if (panelMode == 1) {
                if (stylePanel == null) {
                    stylePanel = new StylePanelPresenter(this);
                }
                if (stylePanel.styleBinder == null) {
                    stylePanel.styleBinder = new BeautyCameraStyleView(stylePanel.context);
                    stylePanel.styleBinder.setCallback(stylePanel);
                }
                nextView = stylePanel.styleBinder;
            }
            // A panel is added and sized only when no view with its tag is already in the bottom
            // frame, so switching back to a tab reuses the mounted view.
            if (nextView != null && binding.bottomFrame.findViewWithTag(nextView.getTag()) == null) {
                binding.bottomFrame.addView(nextView);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, nextHeight);
                params.topMargin = nextTopMargin;
                nextView.setLayoutParams(params);
            }
        }
        // Nothing animates when the wanted panel is already the visible one.
        if (nextView != visibleView) {
            // animation
            View finalCurrentView = nextView;
            View finalTarget = visibleView;
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1f);
            valueAnimator.addUpdateListener(valueAnimator1 -> {
                float animationProgress = (float) valueAnimator1.getAnimatedValue();

                // Heights are in dp, and 240 is the resting bottom for both panel sizes. The
                // beauty view is 240 high, and every other panel is treated as 200.
                float curHeight = finalCurrentView instanceof BeautyCameraBeautyView ? 240 : 200;
                float targetHeight = finalTarget instanceof BeautyCameraBeautyView ? 240 : 200;
                if (finalTarget != null) {
                    // 缩短target高度
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) finalTarget.getLayoutParams();
                    // The outgoing top margin runs from 240-h to 240dp, so for a 200dp panel it
                    // goes from 40 to 240 and slides below its resting place; at the end it
                    // becomes INVISIBLE.
                    params.topMargin = DeviceUtils.dpToPx(240 - targetHeight + targetHeight * animationProgress);
                    finalTarget.setLayoutParams(params);

                    if (animationProgress == 1f) {
                        finalTarget.setVisibility(View.INVISIBLE);
                    }
                }
                if (finalCurrentView != null) {
                    finalCurrentView.setVisibility(View.VISIBLE);
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) finalCurrentView.getLayoutParams();
                    // The incoming panel is made visible and its margin runs the other way: 240 to
                    // 40dp for a 200dp panel, or 240 to 0 for the beauty view.
                    params.topMargin = DeviceUtils.dpToPx(240 - curHeight + curHeight * (1f - animationProgress));
                    finalCurrentView.setLayoutParams(params);
                }
            });
            valueAnimator.setDuration(300);
            valueAnimator.start();

            ValueAnimator animator;
            // Returning to tab 0 plays the shutter animation backwards. With a sub-panel open, the
            // shutter ends at 5/7 scale and 167dp; on the main panel it ends at full size and
            // 77dp.
            if (panelMode == 0) {
                animator = ValueAnimator.ofFloat(1f, 0);
            } else {
                animator = ValueAnimator.ofFloat(0, 1f);
            }
            animator.addUpdateListener(valueAnimator1 -> {
                float animationProgress = (float) valueAnimator1.getAnimatedValue();
                // top margin 77 -> 167, scale 1 -> 5/7
                float scale = (1f - animationProgress) * 2f / 7f + 0.71428573F;
                binding.shutter.setScaleX(scale);
                binding.shutter.setScaleY(scale);
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.shutter.getLayoutParams();
                params.topMargin = DeviceUtils.dpToPxWithContext(Math.round(77 + animationProgress * 90), this);
                binding.shutter.setLayoutParams(params);
            });
            animator.setDuration(300);
            animator.start();
        }
        // The no-face tip depends on the selected tab, so it is refreshed after every handled tab
        // change.
        updateNoFaceTip();
    }
}
