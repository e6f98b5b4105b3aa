/*
 * Runs the whole WhatsApp-in-engine overlay flow. WhatsApp is installed in the shadow package
 * manager and inside the BlackBox engine, resumed, and the engine's launcher activity is driven so
 * the resume reaches the app. Robolectric records service starts without running them. Each start
 * intent is therefore read back from the application shadow and the service is built from it by
 * hand: first the bubble, then, after a tap, the panel. Hiding the panel, and finally pausing the
 * guest, must stop those services in turn and drop the delete-target binding.
 */
package com.prilaren.whatsappbeautycam.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.cherisher.beauty.camera.videocall.UserTouch;
import com.prilaren.whatsappbeautycam.service.BottomParamFloatingWindowService;
import com.prilaren.whatsappbeautycam.service.CircleBeautyFloatingWindowService;
import com.prilaren.whatsappbeautycam.service.DeleteFloatingWindowService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.List;

import app.beauty.settings.PanelTestSupport;
import app.floating.FloatingServiceManager;
import app.media.BeautySettings;
import top.drararen.blackbox.BlackBoxCore;
import top.drararen.blackbox.app.LauncherActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WAResumeReceiverTest {

    /**
     * WhatsApp resumed in the engine shows the bubble and binds the delete target; a tap on the bubble
     * opens the in-call panel overlay and the panel's Hide closes it again; WhatsApp paused takes the
     * bubble down.
     */
    @Test
    public void resumeShowsTheBubbleWhoseTapOpensThePanelPauseTakesThemDown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Resets shared panel state and prepares the panel manager before any service is built.
        PanelTestSupport.reset(app);
        PanelTestSupport.loadedManager();
        // Grants the overlay permission and turns the beauty feature on before WhatsApp resumes.
        ShadowSettings.setCanDrawOverlays(true);
        BeautySettings.getInstance().setEnabled(true);
        // The app's own screen is under WhatsApp.
        Robolectric.buildActivity(Activity.class).setup();
        // A bind request for the delete service is answered with the binder of a really created
        // service; the assertSame below checks that this same object reaches the manager.
        DeleteFloatingWindowService.LocalBinder binder =
                Robolectric.buildService(DeleteFloatingWindowService.class).create().get().binder;
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, DeleteFloatingWindowService.class), binder);
        FloatingServiceManager manager = FloatingServiceManager.getInstance();

        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // WhatsApp must be known to the host package manager before the engine installs it for
        // user 0.
        shadowOf(app.getPackageManager()).installPackage(whatsapp);
        assertTrue(BlackBoxCore.get().installPackageAsUser("com.whatsapp", 0).success);
        assertTrue(BlackBoxCore.get().resumeApk("com.whatsapp", 0));
        // Resuming the guest starts the engine's launcher activity; its intent is read back from
        // the application shadow and the activity is set up so the guest reaches the resumed
        // state.
        ActivityController<LauncherActivity> guest =
                Robolectric.buildActivity(LauncherActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // Delivers whatever the guest's resume posted to the main thread, including the bubble
        // start.
        shadowOf(Looper.getMainLooper()).idle();
        Intent bubbleStart = shadowOf(app).getNextStartedService();
        assertEquals(CircleBeautyFloatingWindowService.class.getName(), bubbleStart.getComponent().getClassName());
        assertSame(binder, manager.deleteBinder);

        // startCommand(0, 1) delivers the start intent with no flags and start id 1.
        ServiceController<CircleBeautyFloatingWindowService> bubble =
                Robolectric.buildService(CircleBeautyFloatingWindowService.class, bubbleStart).create().startCommand(0, 1);
        UserTouch.screenshot(bubble.get().floatView, "bubble_over_whatsapp");
        // Tapping the bubble's beauty button asks for the panel service.
        UserTouch.tap(bubble.get().beautyButton);
        Intent panelStart = shadowOf(app).getNextStartedService();
        // The delete target's binding is recorded as a start as well.
        while (DeleteFloatingWindowService.class.getName().equals(panelStart.getComponent().getClassName())) {
            panelStart = shadowOf(app).getNextStartedService();
        }
        assertEquals(BottomParamFloatingWindowService.class.getName(), panelStart.getComponent().getClassName());
        ServiceController<BottomParamFloatingWindowService> overlay =
                Robolectric.buildService(BottomParamFloatingWindowService.class, panelStart).create().startCommand(0, 1);
        PanelTestSupport.settle();
        UserTouch.centreInWindow(overlay.get().paramPanel.tabPanel.panel.binding.llBeauty);
        UserTouch.screenshot(overlay.get().floatingView, "overlay_opened");

        // Hide slides the panel away, and the bubble then closes the overlay.
        PanelTestSupport.tap(overlay.get().paramPanel.beautyHolder.panel.binding.ivHide);
        // 400 ms covers the hide slide, after which the bubble stops the overlay service and
        // clears panelVisible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(BottomParamFloatingWindowService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(bubble.get().panelVisible);
        // A recorded stop does not destroy a service built by hand, so it is destroyed here.
        overlay.destroy();

        // Reports the bubble service as running to the activity manager before the guest pauses.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, CircleBeautyFloatingWindowService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(List.of(running));
        // Pausing and stopping the guest activity stands for WhatsApp leaving the foreground.
        guest.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CircleBeautyFloatingWindowService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Taking the bubble down also unbinds the delete target and clears the stored binder.
        assertFalse(manager.bound);
        assertNull(manager.deleteBinder);
        // Destroyed by hand for the same reason as the overlay.
        bubble.destroy();
    }
}
