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
import app.beauty.settings.PanelTestSupport;
import app.camera.widget.CameraGuideView;
import app.media.GpuLevelDetector;
import app.media.UserStatusManager;
import base.common.support.kit.storage.KeyValueStore;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h780dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BeautyLooksActivityTest {
    @Before
    public void setUp() throws Exception {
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

    @Test
    public void backLeavesTheScreen() throws Exception {
        ActivityController<BeautyLooksActivity> screen = PanelTestSupport.openLooks(RuntimeEnvironment.getApplication());
        BeautyLooksActivity looks = screen.get();

        UserTouch.tap(looks.viewBinding.iconOne);
        assertTrue(looks.isFinishing());
        screen.pause().stop().destroy();
    }
}
