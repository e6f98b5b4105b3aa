package com.prilaren.whatsappbeautycam.activity;

import static app.camera.controller.CameraTestSupport.click;
import static app.camera.controller.CameraTestSupport.deliverCamera;
import static app.camera.controller.CameraTestSupport.frame;
import static app.camera.controller.CameraTestSupport.onGlThread;
import static app.camera.controller.CameraTestSupport.startSurface;
import static app.camera.controller.CameraTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.cherisher.beauty.camera.videocall.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

import com.prilaren.whatsappbeautycam.viewmodel.TestBus;

import app.AppContext;
import app.media.GpuLevelDetector;
import base.common.support.kit.storage.KeyValueStore;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp-xhdpi")
public class BeautyLooksActivityTest {
    @Before
    public void setUp() throws Exception {
        // Stores start empty (WhatsApp's first-start guide not seen yet), whatever ran before in this sandbox.
        KeyValueStore.instances.clear();
        KeyValueStore.rootDir = null;
        AppContext.AppContext = AppContext.context = RuntimeEnvironment.getApplication();
        TestBus.reset(RuntimeEnvironment.getApplication());
        GpuLevelDetector.gpuLevel = 2;
    }

    /** Home's button opens the screen once CAMERA is granted; the preview runs; start call returns startWhatsApp. */
    @Test
    public void previewSwitchNoFaceAndStartCall() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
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
        assertEquals(View.VISIBLE, looks.viewBinding.performanceView.getVisibility());
        startSurface(looks.cameraSurfaceView, 720, 1280);
        waitFor(() -> looks.surfaceController.surfaceTexture != null);
        deliverCamera(looks.cameraRenderer, looks.surfaceController, 1280, 720);
        frame(looks.surfaceController);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, looks.viewBinding.labelText.getVisibility());
        // The debug overlay shows each frame's per-stage timings.
        assertTrue(looks.viewBinding.performanceView.binding.labelText4.getText().toString().contains("Style: "));

        click(looks.viewBinding.iconThree);
        onGlThread(looks.surfaceController, () -> { });
        assertFalse(looks.useFrontCamera);

        click(looks.viewBinding.iconTwo);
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
}
