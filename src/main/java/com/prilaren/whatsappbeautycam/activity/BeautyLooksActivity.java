/*
 * Runs the camera beauty preview and its controls. onCreate builds the view binding, the bottom
 * panel and the first-visit tutorial, and registers event-bus observers. It then posts
 * setupPreview, which creates the CameraX controller, the render controller and the surface view.
 * onCameraReady opens the camera at the container size, and the camera's size callback crops each
 * frame to the container's aspect ratio. The buttons exit, switch camera on the GL thread, or save
 * settings and return a startWhatsApp result. onDestroy logs the selected style, filter, beauty,
 * reshape and makeup items, removes observers, saves settings and tears down the session and
 * camera.
 */
package com.prilaren.whatsappbeautycam.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Size;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.camera.core.CameraSelector;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.annimon.stream.Optional;
import com.bumptech.glide.Glide;
import com.cherisher.beauty.camera.videocall.R;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.prilaren.whatsappbeautycam.entity.BeautyItem;
import com.prilaren.whatsappbeautycam.entity.Filter;
import com.prilaren.whatsappbeautycam.entity.ShapeItem;
import com.prilaren.whatsappbeautycam.entity.cosmetic.Cosmetic;
import com.prilaren.whatsappbeautycam.entity.style.Style;
import com.prilaren.whatsappbeautycam.viewmodel.event.DetectFaceEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.HideAdjustPanelViewAnimFinishEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.ShowAdjustPanelViewEvent;
import com.prilaren.whatsappbeautycam.widget.CameraCircleFloatingView;
import com.prilaren.whatsappbeautycam.widget.RenderPerformanceView;

import app.AppContext;
import base.common.support.kit.storage.KeyValueStore;
import app.face.geom.FaceUtils;
import app.listener.BeautyLooksCallback;
import app.media.util.ThreadUtils;
import app.media.util.DeviceUtils;
import app.ui.binding.CameraOverlayBinding;
import app.camera.controller.ViewPortData;
import app.camera.controller.RenderController;
import app.camera.controller.CameraXController;
import app.camera.controller.CameraListeners;
import app.camera.controller.CameraSurfaceView;
import app.media.RateUsManager;
import app.media.ShapeTable;
import app.media.UserStatusManager;
import app.media.BeautyItemRegistry;
import app.media.DebugSettings;
import app.floating.FloatingPermissionManager;
import app.floating.FloatingServiceManager;
import app.analytics.AnalyticsLogger;
import app.beauty.panel.MainPanel;
import app.download2.LiveEventRouter;
import app.render2.WhatsappPanelEvents;
import app.beauty.settings.EffectSettingsManager;
import app.beauty.settings.AdjustPanelManager;
import app.beauty.settings.FaceDetectManager;
import app.dialogs.WaUpgradeWarningDialog;
import app.camera.widget.CameraGuideView;
import app.util.misc.Helpers;

import java.util.HashMap;
import java.util.Map;

/**
 * Camera screen whose fields are filled across onCreate, setupPreview and onCameraReady, so
 * methods that read them rely on that order having run.
 */
public class BeautyLooksActivity extends BaseActivity {


    /**
     * Passed to the overlay permission request and matched in onActivityResult to resume the
     * pending call action.
     */
    public static final int REQUEST_CODE_DRAW_OVERLAY = 101;
    /**
     * Assigned in onCreate; every method that touches views assumes onCreate has already run.
     */
    public CameraOverlayBinding viewBinding;

    /**
     * Keyed by the event class's toString(), the same key handed to LiveEventBus.get, so onDestroy
     * can remove each observer from the channel it was added to.
     */
    public final Map<String, Observer> observers = new HashMap<>();
    public EffectSettingsManager lookRepository;
    public FaceDetectManager faceStateStore;
    /**
     * Stored by startVideoCall before any permission check, so either the permission callback or
     * onActivityResult can run the same save-then-launch step later.
     */
    public Runnable deferredActivityAction;
    public MainPanel faceOverlayView;
    public WaUpgradeWarningDialog upgradeDialog;
    /**
     * Stays true until launchWhatsApp clears it. onDestroy saves settings only while it is true,
     * so leaving through a call launch, which already saved via saveSettingToFile, skips the
     * second save.
     */
    public boolean needsReset = true;


    /**
     * Marks the rating flow finished before closing; used by both the back icon and the system
     * back press.
     */
    public final void exitActivity() {
        RateUsManager.getInstance().rateFinished = true;
        finish();
        AnalyticsLogger.logEvent("", "行为模型_GP", "campage_back", "行为模型_GP", "gp_1.0.0");
    }

    public void showCameraCircle() {
        viewBinding.floatingView.setVisibility(View.VISIBLE);
    }

    /**
     * The pending action saves settings to file and then calls launchWhatsApp. When the installed
     * version is unsupported, the warning dialog is shown and the action is left unrun.
     */
    public final void startVideoCall() {
        AnalyticsLogger.logEvent("", "行为模型_GP", "campage_videocall", "行为模型_GP", "gp_1.0.0");
        deferredActivityAction = () -> lookRepository.saveSettingToFile(this::launchWhatsApp, false);
        if (!FaceUtils.isWhatsAppSupported(this)) {
            // Created on the first unsupported tap and reused for later taps.
            if (upgradeDialog == null) {
                upgradeDialog = WaUpgradeWarningDialog.newInstance();
            }
            upgradeDialog.show(getSupportFragmentManager(), "WhatsappUpgradeWarning");
            return;
        }
        // A true result runs the action at once; otherwise the action is left to the lambda passed
        // in or to onActivityResult.
        if (FloatingPermissionManager.instance.requestOverlayPermission(
                this, REQUEST_CODE_DRAW_OVERLAY, () -> deferredActivityAction.run())) {
            deferredActivityAction.run();
        }
    }
    public CameraXController cameraRenderer;
    public RenderController surfaceController;
    public LiveEventRouter cameraSession;
    public boolean useFrontCamera = true;
    public CameraSurfaceView cameraSurfaceView;

    /**
     * When the render controller has no GL thread yet, the camera is left unchanged and only the
     * analytics event fires. The flag flip and reopen both run on the GL thread, so openCamera
     * sees the new flag there.
     */
    public final void switchCamera() {
        Optional.ofNullable(surfaceController.glThread).ifPresent(glThread ->
                RenderController.postToGlThread(() -> {
                    useFrontCamera = !useFrontCamera;
                    openCamera();
                    if (useFrontCamera) {
                        WhatsappPanelEvents.logCamSwitchFront();
                    } else {
                        WhatsappPanelEvents.logCamSwitchRear();
                    }
                }, glThread));
        AnalyticsLogger.logEvent("", "行为模型_GP", "cam_switch", "行为模型_GP", "gp_1.0.0");
    }

    /**
     * Reads the container's current size each call and uses it for the viewport and for both
     * preview sizes. A new Surface wraps the controller's surfaceTexture on every open, so that
     * texture must exist before this runs.
     */
    public final void openCamera() {
        int height = viewBinding.frame.getHeight();
        int width = viewBinding.frame.getWidth();

        ViewPortData viewport = new ViewPortData();
        viewport.setBounds(0, 0, width, height);
        surfaceController.updateViewport(viewport);

        if (useFrontCamera) {
            cameraRenderer.requestPreview(CameraSelector.DEFAULT_FRONT_CAMERA, surfaceController.surfaceTexture, new Surface(surfaceController.surfaceTexture), new Size(width, height), new Size(width, height));
        } else {
            cameraRenderer.requestPreview(CameraSelector.DEFAULT_BACK_CAMERA, surfaceController.surfaceTexture, new Surface(surfaceController.surfaceTexture), new Size(width, height), new Size(width, height));
        }
    }

    /**
     * Created once on first use; it needs surfaceController, so it only works after setupPreview.
     */
    public LiveEventRouter getCameraSession() {
        if (cameraSession == null) {
            cameraSession = new LiveEventRouter(this, surfaceController);
        }
        return cameraSession;
    }


    /**
     * Run through frame.post from onCreate, after the container is attached. The camera callback
     * and the render controller are wired here, and the surface view is added to the container.
     */
    public final void setupPreview() {
        cameraRenderer = new CameraXController();
        cameraRenderer.callback = new CameraXController.CameraCallback() {
            @Override
            public void onActiveChanged(boolean z) {
                CameraListeners.onEventIgnored(this, z);
            }

            @Override
            public void onSizeChanged(Size size) {
                // The true camera frame size replaces the container size set earlier in
                // onCameraReady.
                surfaceController.setFrameSize(size);

                float viewRatio = ((float) viewBinding.frame.getWidth()) / ((float) viewBinding.frame.getHeight());

                RenderController controller = BeautyLooksActivity.this.surfaceController;
                float width = size.getWidth();
                float height = (float) size.getHeight();

                // crop the camera frame to the aspect ratio of the preview container
                final Rect tempRect = new Rect();
                // A frame wider than the container keeps its full height and centers a narrower
                // crop. Example: a 1280x720 frame in a 1080x1920 container (ratio 0.5625) gives
                // cropWidth 720*0.5625 = 405, left (1280-405)/2 = 437 after truncation, right 842.
                // A relatively taller frame keeps its full width and centers a cropped height
                // instead.
                if ((width * 1.0d) / height > viewRatio) {
                    tempRect.top = 0;
                    tempRect.bottom = (int) height;

                    int cropWidth = (int) (((float) tempRect.height()) * viewRatio);
                    tempRect.left = (int) ((width - ((float) cropWidth)) / 2.0f);
                    tempRect.right = tempRect.left + cropWidth;
                } else {
                    tempRect.left = 0;
                    tempRect.right = (int) width;

                    int cropHeight = (int) (((float) tempRect.width()) / viewRatio);
                    tempRect.top = (int) ((height - ((float) cropHeight)) / 2.0f);
                    tempRect.bottom = tempRect.top + cropHeight;
                }

                // Four (s, t) pairs for the crop's top-left, top-right, bottom-left and
                // bottom-right corners, normalized by the frame size. The t values are flipped
                // with (height - y) / height, so the top row maps to 1 and the bottom row to 0. In
                // the example s runs from 437/1280 ≈ 0.341 to 842/1280 ≈ 0.658.
                float[] textureCoordinates = {
                        tempRect.left / width, (height - tempRect.top) / height,
                        tempRect.right / width, (height - tempRect.top) / height,
                        tempRect.left / width, (height - tempRect.bottom) / height,
                        tempRect.right / width, (height - tempRect.bottom) / height
                };

                // The crop is written only when the controller's array exists with exactly 8
                // entries; otherwise these coordinates are discarded.
                float[] referenceArr = controller.mvpMatrix;
                if (!(referenceArr == null || 8 != referenceArr.length)) {
                    System.arraycopy(textureCoordinates, 0, referenceArr, 0, 8);
                }
            }
        };

        // Each face-detection result goes through ThreadUtils.runOrPost to postFaceDetectEvent.
        // The no-face label observer registered in onCreate listens on the DetectFaceEvent
        // channel.
        this.surfaceController = new RenderController(new BeautyLooksCallback(this));
        this.surfaceController.detectConfig = faceDetected ->
                ThreadUtils.runOrPost(() -> this.postFaceDetectEvent(faceDetected), true);
        cameraSurfaceView = new CameraSurfaceView(this);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        cameraSurfaceView.setLayoutParams(lp);

        cameraSurfaceView.setSurfaceLifecycleListener(this.surfaceController); // 设置 SurfaceTexture 生命周期回调
        cameraSurfaceView.setVisibility(View.VISIBLE);
        // The surface view fills the container. With both z-order flags false it stays behind the
        // activity window, so the buttons and panel in the layout draw over the preview.
        viewBinding.frame.addView(cameraSurfaceView);
        cameraSurfaceView.setZOrderOnTop(false);
        cameraSurfaceView.setZOrderMediaOverlay(false);
    }

    /**
     * The frame size starts as the container size until onSizeChanged reports the camera's real
     * size. The controller is initialized before openCamera calls requestPreview on it, and the
     * session is created after the camera is opened.
     */
    public void onCameraReady() {
        System.currentTimeMillis();
        surfaceController.setFrameSize(new Size(viewBinding.frame.getWidth(), viewBinding.frame.getHeight()));
        cameraRenderer.initialize(this, this, cameraSurfaceView.getDisplay(), true);
        openCamera();
        getCameraSession();
        ThreadUtils.runOrPost(() -> lookRepository.refreshIntensities(), true);
    }

    /**
     * Stores the detection state together with a DetectFaceEvent carrying the same flag.
     */
    public void postFaceDetectEvent(boolean detected) {
        faceStateStore.detectFace.setValue(detected, new DetectFaceEvent(detected), DetectFaceEvent.class);
    }

    /**
     * Removes the overlay and records that the tutorial was seen, so onCreate skips it on later
     * visits. When the store is not ready, nothing is written and the tutorial appears again next
     * time.
     */
    public void dismissTutorial(CameraGuideView guide) {
        viewBinding.root.removeView(guide);
        KeyValueStore store = UserStatusManager.getInstance().getUserStatus();
        if (store.isReady()) {
            store.mmkv.encode("enter_camera_activity_first_time", false);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the overlay request is handled. The pending action reruns only if overlay
        // permission is now granted, which covers returning from the system overlay settings.
        if (requestCode != REQUEST_CODE_DRAW_OVERLAY) {
            return;
        }
        FloatingServiceManager.getInstance();
        if (!Settings.canDrawOverlays(this)) {
            return;
        }
        if (this.deferredActivityAction != null) {
            this.deferredActivityAction.run();
        }
    }

    @Override
    public void onBackPressed() {
        exitActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate runs, so it is already true during the base class's creation.
        this.analyticsEnabled = true;
        super.onCreate(savedInstanceState);

        View rootView = getLayoutInflater().inflate(R.layout.activity_beauty_looks, null, false);
        FrameLayout frame = rootView.findViewById(R.id.camera_container);
        CameraCircleFloatingView floatingView = rootView.findViewById(R.id.circle_view);
        ImageView backButton = rootView.findViewById(com.weltetec.baseopengl.R.id.iv_back);
        ImageView startCallButton = rootView.findViewById(R.id.iv_start_call);
        ImageView switchCameraButton = rootView.findViewById(R.id.iv_switch_camera);
        RenderPerformanceView performanceView = rootView.findViewById(R.id.performance_view);
        TextView noFaceText = rootView.findViewById(R.id.tv_no_face);

        // report the first view missing from the layout
        int missingId = 0;
        if (frame == null) {
            missingId = R.id.camera_container;
        } else if (floatingView == null) {
            missingId = R.id.circle_view;
        } else if (backButton == null) {
            missingId = com.weltetec.baseopengl.R.id.iv_back;
        } else if (startCallButton == null) {
            missingId = R.id.iv_start_call;
        } else if (switchCameraButton == null) {
            missingId = R.id.iv_switch_camera;
        } else if (performanceView == null) {
            missingId = R.id.performance_view;
        } else if (noFaceText == null) {
            missingId = R.id.tv_no_face;
        }
        if (missingId != 0) {
            String resourceName = rootView.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        RelativeLayout root = (RelativeLayout) rootView;
        this.viewBinding = new CameraOverlayBinding(root, frame, floatingView, backButton, startCallButton,
                switchCameraButton, performanceView, root, noFaceText);
        setContentView(this.viewBinding.root);
        if (this.faceOverlayView == null) {
            this.faceOverlayView = new MainPanel(this, false);
        }

        View panelView = this.faceOverlayView.getContainer();

        // Width -1 is MATCH_PARENT and the height is 275dp. Rule 12 is ALIGN_PARENT_BOTTOM, which
        // pins the panel to the bottom of the root.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                -1, DeviceUtils.dpToPx(275.0f));
        layoutParams.addRule(12);
        panelView.setLayoutParams(layoutParams);
        viewBinding.root.addView(panelView);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewBinding.iconOne.getLayoutParams();
        // Pushes the back icon below the status bar: 11dp plus the status bar's height.
        lp.topMargin = DeviceUtils.dpToPx(11.0f) + DeviceUtils.getStatusBarHeight(this);
        viewBinding.iconOne.setLayoutParams(lp);

        KeyValueStore store = UserStatusManager.getInstance().getUserStatus();
        // Defaults to true when the key is absent, so the tutorial shows on the first visit until
        // dismissTutorial writes false.
        if (store.getBooleanOr("enter_camera_activity_first_time", true)) {
            // show tutorial
            final CameraGuideView guide = new CameraGuideView(this);
            guide.setCallback(() -> dismissTutorial(guide));
            viewBinding.root.addView(guide);
        }

        if (DebugSettings.getInstance().isPerformanceViewShown()) {
            viewBinding.performanceView.setVisibility(View.VISIBLE);
        } else {
            viewBinding.performanceView.setVisibility(View.GONE);
        }

        this.lookRepository = EffectSettingsManager.getInstance();
        this.faceStateStore = FaceDetectManager.getInstance();

        // Marks the adjust panel as shown on entry. The observer for this channel is registered
        // sticky below, so it can still receive an event already posted there and hide the
        // floating circle.
        AdjustPanelManager.getInstance().adjustPanelEvent.setValue(true, new ShowAdjustPanelViewEvent(true));

        viewBinding.iconOne.setOnClickListener(view -> exitActivity());
        viewBinding.iconThree.setOnClickListener(view -> switchCamera());
        viewBinding.iconTwo.setOnClickListener(view -> startVideoCall());

        // The face and show-panel observers are sticky and get the latest event when they
        // register. The hide-animation observer is not sticky, so only events posted after
        // registration bring the circle back.
        Observer observerA = this::onFaceEvent;
        observers.put(DetectFaceEvent.class.toString(), observerA);
        LiveEventBus.get(DetectFaceEvent.class.toString()).observeStickyForever(observerA);
        Observer observerB = o -> {
            HideAdjustPanelViewAnimFinishEvent event = (HideAdjustPanelViewAnimFinishEvent) o;
            showCameraCircle();
        };
        observers.put(HideAdjustPanelViewAnimFinishEvent.class.toString(), observerB);
        LiveEventBus.get(HideAdjustPanelViewAnimFinishEvent.class.toString()).observeForever(observerB);
        Observer observerC = this::onAdjustPanelEvent;
        observers.put(ShowAdjustPanelViewEvent.class.toString(), observerC);
        LiveEventBus.get(ShowAdjustPanelViewEvent.class.toString()).observeStickyForever(observerC);
        // Deferred until after onCreate returns and the container is attached, so the preview is
        // built against a laid-out container.
        viewBinding.frame.post(this::setupPreview);
        AnalyticsLogger.logEvent("", "行为模型_GP", "campage_enter", "行为模型_GP", "gp_1.0.0");
    }

    @Override
    public void onDestroy() {
        // Selection reporting on exit; only positive ids count as a selection.
        Long styleId = lookRepository.styleSelection.getValue();
        if (styleId != null && styleId > 0) {
            AnalyticsLogger.logEvent("", "行为模型_GP", "cam_backwith_style", "行为模型_GP", "gp_1.0.0");
            Style style = lookRepository.findStyleById(styleId);
            if (style != null) {
                AnalyticsLogger.logEvent("", "资源统计_GP", Helpers.concatStrings("cam_backwith_style_", style.groupName), "资源统计_GP", "gp_1.0.0");
                AnalyticsLogger.logEvent("", "资源统计_GP", Helpers.concatStrings("cam_backwith_style_", style.name.en), "资源统计_GP", "gp_1.0.0");
                // Background styles log two extra events, in addition to the group and name events
                // above.
                if (style.groupName.equals("Background")) {
                    AnalyticsLogger.logEvent("", "行为模型_GP", "style_background_camback", "行为模型_GP", "gp_1.4.0");
                    AnalyticsLogger.logEvent("", "资源统计_GP", Helpers.concatStrings("cam_backwith_background_", style.name.en), "资源统计_GP", "gp_1.4.0");
                }
            }
        }

        Long filterId = lookRepository.filterSelection.getValue();
        if (filterId != null && filterId > 0) {
            AnalyticsLogger.logEvent("", "行为模型_GP", "cam_backwith_filter", "行为模型_GP", "gp_1.0.0");
            Filter filter = lookRepository.findFilterById(filterId);
            if (filter != null) {
                AnalyticsLogger.logEvent("", "资源统计_GP", Helpers.concatStrings("cam_backwith_filter_", lookRepository.findFilterGroupById(filter.groupId).displayName), "资源统计_GP", "gp_1.0.0");
                AnalyticsLogger.logEvent("", "资源统计_GP", Helpers.concatStrings("cam_backwith_filter_", filter.name), "资源统计_GP", "gp_1.0.0");
            }
        }

        boolean beautyFirst = true;
        Map<Integer, Double> beautySelections = lookRepository.beautyIntensities.getValue();


        // An intensity counts when it rounds to a nonzero value: 0.4 rounds to 0 and is skipped,
        // while 0.5 rounds to 1 and is logged. The first counted entry also logs the summary event
        // once.
        for (Map.Entry<Integer, Double> entry : beautySelections.entrySet()) {
            if (Math.round(entry.getValue()) != 0) {
                if (beautyFirst) {
                    AnalyticsLogger.logEvent("", "行为模型_GP", "cam_backwith_beauty", "行为模型_GP", "gp_1.0.0");
                    beautyFirst = false;
                }
                BeautyItem item = BeautyItemRegistry.INSTANCE.getItemById(entry.getKey());
                if (item != null) {
                    AnalyticsLogger.logEvent("", "行为模型_GP", Helpers.concatStrings("cam_backwith_beauty_", item.getInnerName()), "行为模型_GP", "gp_1.0.0");
                }
            }
        }

        boolean shapeFirst = true;
        Map<Integer, Double> shapeSelections = lookRepository.shapeIntensities.getValue();
        for (Map.Entry<Integer, Double> entry : shapeSelections.entrySet()) {
            if (Math.round(entry.getValue()) != 0) {
                if (shapeFirst) {
                    AnalyticsLogger.logEvent("", "行为模型_GP", "cam_backwith_reshape", "行为模型_GP", "gp_1.0.0");
                    shapeFirst = false;
                }
                ShapeItem item = ShapeTable.INSTANCE.findShapeById(entry.getKey());
                if (item != null) {
                    int groupId = item.getGroupId();
                    String innerName = item.getInnerName();

                    // The shape's groupId picks the event prefix: 1 shape, 2 face, 3 nose, 4 lips,
                    // 5 eyes, 6 eyebrows, 0 head. Other group ids log only the summary event.
                    if (groupId == 1) {
                        AnalyticsLogger.logEvent("", "行为模型_GP", Helpers.logAndConcat("", "行为模型_GP", "cam_backwith_reshape_shape", "行为模型_GP", "gp_1.0.0",
                                "cam_backwith_reshape_shape_", innerName), "行为模型_GP", "gp_1.0.0");
                    } else if (groupId == 2) {
                        AnalyticsLogger.logEvent("", "行为模型_GP", Helpers.logAndConcat("", "行为模型_GP", "cam_backwith_reshape_face", "行为模型_GP", "gp_1.0.0",
                                "cam_backwith_reshape_face_", innerName), "行为模型_GP", "gp_1.0.0");
                    } else if (groupId == 3) {
                        AnalyticsLogger.logEvent("", "行为模型_GP", Helpers.logAndConcat("", "行为模型_GP", "cam_backwith_reshape_nose", "行为模型_GP", "gp_1.0.0",
                                "cam_backwith_reshape_nose_", innerName), "行为模型_GP", "gp_1.0.0");
                    } else if (groupId == 4) {
                        AnalyticsLogger.logEvent("", "行为模型_GP", Helpers.logAndConcat("", "行为模型_GP", "cam_backwith_reshape_lips", "行为模型_GP", "gp_1.0.0",
                                "cam_backwith_reshape_lips_", innerName), "行为模型_GP", "gp_1.0.0");
                    } else if (groupId == 5) {
                        AnalyticsLogger.logEvent("", "行为模型_GP", Helpers.logAndConcat("", "行为模型_GP", "cam_backwith_reshape_eyes", "行为模型_GP", "gp_1.0.0",
                                "cam_backwith_reshape_eyes_", innerName), "行为模型_GP", "gp_1.0.0");
                    } else if (groupId == 6) {
                        AnalyticsLogger.logEvent("", "行为模型_GP", Helpers.logAndConcat("", "行为模型_GP", "cam_backwith_reshape_eyebrows", "行为模型_GP", "gp_1.0.0",
                                "cam_backwith_reshape_eyebrows_", innerName), "行为模型_GP", "gp_1.0.0");
                    } else {
                        if (groupId == 0) {
                            AnalyticsLogger.logEvent("", "行为模型_GP", Helpers.logAndConcat("", "行为模型_GP", "cam_backwith_reshape_head",
                                    "行为模型_GP", "gp_1.3.0", "cam_backwith_reshape_head_", innerName), "行为模型_GP", "gp_1.3.0");
                        }
                    }
                }
            }
        }

        boolean makeupFirst = true;
        // Each entry counts without any intensity check. The lookup uses the entry's value as the
        // cosmetic id, not the key.
        Map<Integer, Integer> cosmeticSelections = lookRepository.cosmeticSelection.getValue();
        for (Map.Entry<Integer, Integer> entry : cosmeticSelections.entrySet()) {
            if (makeupFirst) {
                AnalyticsLogger.logEvent("", "行为模型_GP", "cam_backwith_makeup", "行为模型_GP", "gp_1.6.0");
                makeupFirst = false;
            }
            Cosmetic cosmetic = lookRepository.findCosmeticById(entry.getValue());
            if (cosmetic != null) {
                AnalyticsLogger.logEvent("", "行为模型_GP", Helpers.concatStrings("cam_backwith_makeup_", cosmetic.displayName.en), "行为模型_GP", "gp_1.6.0");
                AnalyticsLogger.logEvent("", "行为模型_GP", Helpers.concatStrings("cam_backwith_makeup_", cosmetic.groupName), "行为模型_GP", "gp_1.6.0");
            }
        }

        // After the base teardown, each observer is removed from the channel stored under its key,
        // and the map is emptied.
        super.onDestroy();
        for (Map.Entry<String, Observer> entry : observers.entrySet()) {
            LiveEventBus.get(entry.getKey()).removeObserver(entry.getValue());
        }
        observers.clear();

        if (needsReset) {
            lookRepository.saveSetting();
            needsReset = false;
        }

        if (faceOverlayView != null) {
            faceOverlayView.release();
        }

        // Camera shutdown, with a 2000 ms argument, is chained inside the session's destroy
        // callback. It runs only when a session was created.
        if (cameraSession != null) {
            cameraSession.destroy(() -> {
                if (cameraRenderer != null) {
                    cameraRenderer.shutdown(2000L);
                }
            });
        }

        // Clears Glide's in-memory image cache when the screen goes away.
        Glide.get(this).clearMemory();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so revoking camera permission while away closes the screen.
        if (ContextCompat.checkSelfPermission(AppContext.context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            finish();
        }
    }

    /**
     * The label is shown only while no face is detected; INVISIBLE keeps its layout space.
     */
    public void onFaceEvent(Object event) {
        DetectFaceEvent faceEvent = (DetectFaceEvent) event;
        viewBinding.labelText.setVisibility(faceEvent.hasFace ? View.INVISIBLE : View.VISIBLE);
        viewBinding.labelText.invalidate();
    }

    /**
     * Only show events act here. The circle returns through the HideAdjustPanelViewAnimFinishEvent
     * observer once the hide animation finishes.
     */
    public void onAdjustPanelEvent(Object event) {
        ShowAdjustPanelViewEvent adjustEvent = (ShowAdjustPanelViewEvent) event;
        if (adjustEvent.show) {
            viewBinding.floatingView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Posted with zero delay, so it runs after the current saveSettingToFile callback returns. It
     * clears needsReset so onDestroy does not save again, then returns the activity's own intent
     * as result -1 (RESULT_OK) with the startWhatsApp extra.
     */
    public void launchWhatsApp() {
        ThreadUtils.postDelayed(() -> {
            needsReset = false;
            Intent intent = getIntent();
            intent.putExtra("startWhatsApp", true);
            setResult(-1, intent);
            finish();
        }, 0);
    }


}
