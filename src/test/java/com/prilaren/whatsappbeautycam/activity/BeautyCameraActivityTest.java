package com.prilaren.whatsappbeautycam.activity;

import static app.camera.controller.CameraTestSupport.click;
import static app.camera.controller.CameraTestSupport.deliverCamera;
import static app.camera.controller.CameraTestSupport.onGlThread;
import static app.camera.controller.CameraTestSupport.startSurface;
import static app.camera.controller.CameraTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.media.MediaFormat;
import android.os.Looper;
import android.view.View;

import com.cherisher.beauty.camera.videocall.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

import com.prilaren.whatsappbeautycam.viewmodel.TestBus;

import app.AppContext;
import app.beauty.settings.CameraViewModel;
import app.camera.controller.ViewPortData;
import app.media.BeautyCameraHelper;
import app.media.GpuLevelDetector;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp-xhdpi")
public class BeautyCameraActivityTest {
    static ActivityController<BeautyCameraActivity> screen;

    @Before
    public void setUp() throws Exception {
        AppContext.AppContext = AppContext.context = RuntimeEnvironment.getApplication();
        TestBus.reset(RuntimeEnvironment.getApplication());
        // The view model outlives screens; start each test from its defaults and no recording.
        CameraViewModel model = CameraViewModel.getInstance();
        model.restoreDefaultSetting();
        model.recordState.setValue(0, null);
        model.videoSegments.getValue().clear();
        model.totalVideoDuration.setValue(0, null);
        GpuLevelDetector.gpuLevel = 2;
    }

    /** Opens the screen with the permissions granted and the camera delivering its preview. */
    public static BeautyCameraActivity openCamera() throws Exception {
        new BeautyCameraActivityTest().setUp();
        // The device's encoders, as Robolectric's MediaCodec stand-in serves them.
        ShadowMediaCodec.CodecConfig copy = new ShadowMediaCodec.CodecConfig(8192, 8192, (in, out) -> out.put(in));
        ShadowMediaCodec.addEncoder("video/avc", copy);
        ShadowMediaCodec.addEncoder("audio/mp4a-latm", copy);
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("aac").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setIsEncoder(true)
                        .setMediaFormat(MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2)).build()).build());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
        screen = Robolectric.buildActivity(BeautyCameraActivity.class).setup();
        BeautyCameraActivity activity = screen.get();
        shadowOf(Looper.getMainLooper()).idle();
        BeautyCameraHelper helper = activity.recorder;
        startSurface(helper.surfaceView, 720, 1280);
        waitFor(() -> helper.renderer.surfaceTexture != null);
        deliverCamera(helper.getCamera(), helper.renderer, 1920, 1440);
        // The preview draws once the screen's viewport has reached the renderer.
        waitFor(() -> helper.renderer.viewport.width > 0);
        return activity;
    }

    /** Closed after each test, so its observers of the shared view model go with it. */
    public static void closeScreen() {
        if (screen != null) {
            screen.pause().stop().destroy();
            screen = null;
        }
    }

    @After
    public void tearDown() {
        closeScreen();
    }

    /** Home's camera button: a refusal opens nothing; once granted the screen opens for 1003, and closes if revoked. */
    @Test
    public void homeOpensScreenOnceGranted() {
        ShadowSettings.setCanDrawOverlays(true);
        ActivityController<MainActivity> homeScreen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = homeScreen.get();
        click(home.findViewById(R.id.cl_btn_camera));
        ShadowActivity.PermissionsRequest ask = shadowOf(home).getLastRequestedPermission();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(home).getNextStartedActivityForResult().intent.getAction());
        home.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(home).getNextStartedActivityForResult());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
        click(home.findViewById(R.id.cl_btn_camera));
        ShadowActivity.IntentForResult open = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(1003, open.requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        screen = Robolectric.buildActivity(BeautyCameraActivity.class, open.intent).setup();
        assertTrue(screen.get().isFinishing());
        homeScreen.pause().stop().destroy();
    }

    @Test
    public void ratiosFlashSwitchModesAndAlbum() throws Exception {
        BeautyCameraActivity activity = openCamera();
        CameraViewModel model = activity.cameraViewModel;
        BeautyCameraHelper helper = activity.recorder;
        int[] ids = {R.id.iv_ratio_1_1, R.id.iv_ratio_3_4, R.id.iv_ratio_9_16, R.id.iv_ratio_full};
        float[] ratios = {1f, 4f / 3, 16f / 9, -1f};
        for (int i = 0; i < ids.length; i++) {
            click(activity.findViewById(R.id.btn_ratio));
            click(activity.findViewById(ids[i]));
            onGlThread(helper.renderer, () -> { });
            ViewPortData port = model.viewPort.getValue();
            int width = helper.container.getWidth();
            assertEquals(ratios[i] < 0 ? helper.container.getHeight() : (int) (width * ratios[i]), port.height);
            // The viewport stays inside the container; the full ratio starts at its top.
            assertTrue(port.y >= 0 && port.y + port.height <= helper.container.getHeight());
            assertTrue(ratios[i] > 0 || port.y == 0);
        }

        // Front camera: the flash only toggles off and on; a photo lights the screen white.
        assertTrue(model.switchCamera.getValue());
        click(activity.findViewById(R.id.btn_flashlight));
        assertEquals(1, (int) model.flashMode.getValue());
        helper.takePhoto();
        assertEquals(1f, helper.overlayView.getAlpha(), 0f);
        assertEquals(1f, activity.getWindow().getAttributes().screenBrightness, 0f);
        click(activity.findViewById(R.id.btn_flashlight));
        assertEquals(0, (int) model.flashMode.getValue());

        click(activity.findViewById(R.id.btn_switch_camera));
        onGlThread(helper.renderer, () -> { });
        assertEquals(Boolean.FALSE, model.switchCamera.getValue());
        for (int mode : new int[]{1, 2, 3, 0}) {
            click(activity.findViewById(R.id.btn_flashlight));
            assertEquals(mode, (int) model.flashMode.getValue());
        }

        // Rear camera in video mode: flash on falls back to off, then only off and torch alternate.
        click(activity.findViewById(R.id.btn_flashlight));
        activity.getBeautyPanel().cameraModeView.setCameraMode(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, (int) model.cameraMode.getValue());
        assertEquals(0, (int) model.flashMode.getValue());
        click(activity.findViewById(R.id.btn_flashlight));
        assertEquals(2, (int) model.flashMode.getValue());
        click(activity.findViewById(R.id.btn_flashlight));
        assertEquals(0, (int) model.flashMode.getValue());
        assertEquals(1, activity.binding.shutter.mode);
        activity.getBeautyPanel().cameraModeView.setCameraMode(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, activity.binding.shutter.mode);

        click(activity.findViewById(R.id.btn_album));
        assertEquals(AlbumActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A segment under 1 s cannot be stopped; reaching 300 s in all ends it and blocks another. */
    @Test
    public void segmentMinimumAndCap() throws Exception {
        BeautyCameraActivity activity = openCamera();
        CameraViewModel model = activity.cameraViewModel;
        BeautyCameraHelper helper = activity.recorder;
        activity.getBeautyPanel().cameraModeView.setCameraMode(2);
        shadowOf(Looper.getMainLooper()).idle();
        click(activity.binding.shutter);
        onGlThread(helper.renderer, () -> { });
        helper.updateLastSegmentDuration(900_000L);
        click(activity.binding.shutter);
        onGlThread(helper.renderer, () -> { });
        assertEquals(3, (int) model.recordState.getValue());
        assertEquals(1, (int) model.totalVideoDuration.getValue());

        helper.updateLastSegmentDuration(299_600_000L);
        assertEquals(300, (int) model.totalVideoDuration.getValue());
        waitFor(() -> model.recordState.getValue() == 4);
        assertEquals(1f, activity.binding.shutter.progress, 0f);
        click(activity.binding.shutter);
        onGlThread(helper.renderer, () -> { });
        assertEquals(4, (int) model.recordState.getValue());
        assertEquals(1, model.videoSegments.getValue().size());
    }
}
