package com.prilaren.whatsappbeautycam.activity;

import static app.camera.controller.CameraTestSupport.click;
import static app.camera.controller.CameraTestSupport.deliverCamera;
import static app.camera.controller.CameraTestSupport.frame;
import static app.camera.controller.CameraTestSupport.onGlThread;
import static app.camera.controller.CameraTestSupport.startSurface;
import static app.camera.controller.CameraTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.duowan.vnnlib.VNN;
import com.prilaren.whatsappbeautycam.app.MyApplication;
import com.prilaren.whatsappbeautycam.entity.cosmetic.Cosmetic;
import com.prilaren.whatsappbeautycam.entity.cosmetic.CosmeticGroup;
import com.prilaren.whatsappbeautycam.viewmodel.event.ShapeIntensityUpdateEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.ShapeModeUpdateEvent;

import java.io.File;
import java.util.Arrays;
import java.util.Map;
import java.util.Random;

import com.cherisher.beauty.camera.videocall.R;
import com.cherisher.beauty.camera.videocall.UserTouch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;


import app.AppContext;
import app.beauty.face.DrawRecorder;
import app.beauty.face.FaceWarpFilter;
import app.beauty.settings.EffectSettingsManager;
import app.beauty.settings.PanelTestSupport;
import app.camera.widget.CameraGuideView;
import app.download2.CosmeticManager;
import app.face.geom.FaceUtils;
import app.face.shape.warp.TriangleTable;
import app.media.ConfigStore;
import app.media.GpuLevelDetector;
import app.media.UserStatusManager;
import beauty.filter.makeup.FaceRig;
import server.StandInServer;
import base.common.support.kit.storage.KeyValueStore;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h780dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BeautyLooksActivityTest {
    /** The run's own server setting (a closed local port), put back after each test. */
    private final String runServer = System.getProperty("beautycam.server");
    @Before
    public void setUp() throws Exception {
        // Stores start empty (WhatsApp's first-start guide not seen yet), whatever ran before in this sandbox.
        KeyValueStore.instances.clear();
        KeyValueStore.rootDir = null;
        AppContext.AppContext = AppContext.context = RuntimeEnvironment.getApplication();
        // A fresh process and no saved look: nothing left from another test.
        PanelTestSupport.reset(RuntimeEnvironment.getApplication());
        GpuLevelDetector.gpuLevel = 2;
    }

    /**
     * Home's button opens the screen once CAMERA is granted; a new user steps through its guide; the
     * preview runs with the no-face tip and the debug overlay; switch camera and start call answer
     * touches, and start call returns startWhatsApp.
     */
    @Test
    public void guidePreviewSwitchNoFaceAndStartCall() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // A new user, who has not seen the screen's guide yet.
        UserStatusManager.getInstance().getUserStatus().mmkv.encode("enter_camera_activity_first_time", true);
        KeyValueStore.get("debug_state").mmkv.encode("show_performace_view", true);
        // Overlay drawing allowed, so home keeps the beauty bubble switch on and start call needs no settings page.
        ShadowSettings.setCanDrawOverlays(true);
        ActivityController<MainActivity> homeScreen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = homeScreen.get();
        click(home.findViewById(R.id.cl_btn_beauty_looks));
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(1001, request.requestCode);

        ActivityController<BeautyLooksActivity> screen = Robolectric.buildActivity(BeautyLooksActivity.class, request.intent).setup();
        BeautyLooksActivity looks = screen.get();
        shadowOf(Looper.getMainLooper()).idle();
        // A new user first sees the two-step guide over the screen, then the screen itself.
        CameraGuideView guide = (CameraGuideView) looks.viewBinding.root.findViewWithTag("CameraGuideView");
        UserTouch.screenshot(guide, "looks_guide_step1");
        UserTouch.tap(guide.binding.tvStep1Next);
        UserTouch.screenshot(guide, "looks_guide_step2");
        UserTouch.tap(guide.binding.tvStep2Btn);
        assertNull(guide.getParent());
        assertEquals(View.VISIBLE, looks.viewBinding.performanceView.getVisibility());
        UserTouch.centreInWindow(looks.viewBinding.performanceView);
        startSurface(looks.cameraSurfaceView, 720, 1280);
        waitFor(() -> looks.surfaceController.surfaceTexture != null);
        deliverCamera(looks.cameraRenderer, looks.surfaceController, 1280, 720);
        frame(looks.surfaceController);
        shadowOf(Looper.getMainLooper()).idle();
        UserTouch.centreInWindow(looks.viewBinding.labelText);
        // The debug overlay shows each frame's per-stage timings.
        assertTrue(looks.viewBinding.performanceView.binding.labelText4.getText().toString().contains("Style: "));
        UserTouch.screenshot(looks.viewBinding.root, "looks_screen");
        UserTouch.tap(looks.viewBinding.performanceView.binding.labelText5);
        assertEquals("Current Fps: 0", looks.viewBinding.performanceView.binding.labelText3.getText().toString());
        UserTouch.tap(looks.viewBinding.performanceView.binding.labelText2);
        assertEquals(View.GONE, looks.viewBinding.performanceView.getVisibility());

        UserTouch.tap(looks.viewBinding.iconThree);
        onGlThread(looks.surfaceController, () -> { });
        assertFalse(looks.useFrontCamera);

        UserTouch.tap(looks.viewBinding.iconTwo);
        waitFor(looks::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(looks).getResultCode());
        Intent result = shadowOf(looks).getResultIntent();
        assertTrue(result.getBooleanExtra("startWhatsApp", false));
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("WhatsappStartLoading").isAdded());
        screen.pause().stop().destroy();
        homeScreen.pause().stop().destroy();
    }

    /**
     * From the app's start with the stand-in server: a tracked face gets the default look (fetched
     * and drawn), and frames keep coming as a look, a preset, face slim and each makeup item are
     * chosen.
     */
    @Test
    @Config(application = MyApplication.class, shadows = DrawRecorder.class)
    public void trackedFaceKeepsRenderingWithEachLook() throws Exception {
        StandInServer server = new StandInServer(new File(getClass().getResource("/standin").toURI()));
        System.setProperty("beautycam.server", server.start(0));
        // A first start: no material or saved look yet.
        PanelTestSupport.resetSingletons();
        AppContext.deleteFile(app.media.CosmeticManager.materialsDir);
        new File(ConfigStore.filesDir, "user_camera_setting.json").delete();
        // The shipped cosmetic config counts as the newest, so the app's own start-up version check
        // (which may reach this server) fetches no other.
        ConfigStore.setConfigVersion("camCosmeticVersion", 99);
        new File(ConfigStore.configDir, "camera_cosmetic_config.json").delete();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<BeautyLooksActivity> screen = Robolectric.buildActivity(BeautyLooksActivity.class).setup();
        BeautyLooksActivity looks = screen.get();
        try {
            shadowOf(Looper.getMainLooper()).idle();
            startSurface(looks.cameraSurfaceView, 720, 1280);
            waitFor(() -> looks.surfaceController.surfaceTexture != null);
            deliverCamera(looks.cameraRenderer, looks.surfaceController, 1280, 720);
            // The tracker's 278 points: an oval for the first 106, the rest spread over the face.
            float[] points = new float[278 * 2];
            Random random = new Random(7);
            for (int i = 0; i < 278; i++) {
                double angle = 2 * Math.PI * i / 106;
                points[2 * i] = i < 106 ? (float) (0.5 + 0.2 * Math.cos(angle) * (0.5 + (i % 7) / 10.0)) : 0.3f + 0.4f * random.nextFloat();
                points[2 * i + 1] = i < 106 ? (float) (0.5 - 0.25 * Math.sin(angle) * (0.5 + (i % 5) / 10.0)) : 0.3f + 0.4f * random.nextFloat();
            }
            VNN.handFaces(points);
            EffectSettingsManager manager = EffectSettingsManager.getInstance();
            waitFor(() -> Integer.valueOf(101019).equals(manager.cosmeticSelection.getValue().get(3600)));
            // The tracker reports faces once its model has loaded.
            waitFor(() -> looks.surfaceController.faceDetector.ready);
            frame(looks.surfaceController);
            frame(looks.surfaceController);
            FaceRig rig = looks.surfaceController.cosmeticFilter.faceRig;
            assertFalse(rig.lipsGroup.effects.isEmpty());
            assertFalse(rig.rainbowGroup.effects.isEmpty());

            // A preset (Oval at +60) and face slim, as the shape panel sets them, move the warp mesh's drawn triangles.
            FaceWarpFilter warp = looks.surfaceController.shapeFilter;
            float[] unshaped = warp.aligner.faceModel.faceMesh.landmarkCoords.clone();
            DrawRecorder.indexCounts.clear();
            manager.selectShapeValue(2);
            manager.shapeModeEvents.setValue(2, new ShapeModeUpdateEvent(2), ShapeModeUpdateEvent.class);
            Map<Integer, Double> shapes = manager.shapeIntensities.getValue();
            for (int shape : new int[]{2, 102}) {
                shapes.put(shape, 60d);
                manager.shapeIntensityEvents.setValue(shape, new ShapeIntensityUpdateEvent(shape, shapes), ShapeIntensityUpdateEvent.class);
                frame(looks.surfaceController);
            }
            assertFalse(Arrays.equals(unshaped, warp.aligner.faceModel.faceMesh.landmarkCoords));
            assertEquals(Integer.valueOf(TriangleTable.indices.length), DrawRecorder.indexCounts.get(warp.aligner.shapeFitter.programId));
            // Each makeup item of the shipped config, as the makeup panel applies it.
            for (CosmeticGroup group : app.media.CosmeticManager.loadCosmetics()) {
                for (Cosmetic cosmetic : group.cosmetics) {
                    boolean[] applied = new boolean[1];
                    CosmeticManager.getInstance().applyCosmeticOrDownload(cosmetic, () -> applied[0] = true, null);
                    waitFor(() -> applied[0]);
                    frame(looks.surfaceController);
                }
            }
            assertFalse(rig.lipsGroup.effects.isEmpty());
            assertFalse(rig.eyeshadowGroup.effects.isEmpty());
            assertEquals(2, looks.surfaceController.shapeFilter.warpConfig.selectedIndex);
        } finally {
            VNN.handedFaces = new VNN.VNN_FaceFrameData[0];
            FaceUtils.faceInfo = null;
            FaceUtils.oldFaceData = null;
            screen.pause().stop().destroy();
            server.stop();
            System.setProperty("beautycam.server", runServer);
        }
    }

    @Test
    public void backLeavesTheScreen() throws Exception {
        ActivityController<BeautyLooksActivity> screen = PanelTestSupport.openLooks(RuntimeEnvironment.getApplication());
        BeautyLooksActivity looks = screen.get();

        UserTouch.tap(looks.viewBinding.iconOne);
        assertTrue(looks.isFinishing());
        screen.pause().stop().destroy();
    }
}
