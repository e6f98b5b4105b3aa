package com.prilaren.whatsappbeautycam.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.prilaren.whatsappbeautycam.service.CircleBeautyFloatingWindowService;
import com.prilaren.whatsappbeautycam.service.DeleteFloatingWindowService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.util.List;

import app.floating.FloatingServiceManager;
import app.media.BeautySettings;

@RunWith(RobolectricTestRunner.class)
public class WAResumeReceiverTest {

    @Test
    public void resumeShowsTheBubbleAndBindsTheTargetPauseTakesThemDown() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
        BeautySettings.getInstance().setEnabled(true);
        Robolectric.buildActivity(Activity.class).setup();
        DeleteFloatingWindowService.LocalBinder binder =
                Robolectric.buildService(DeleteFloatingWindowService.class).create().get().binder;
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, DeleteFloatingWindowService.class), binder);
        FloatingServiceManager manager = FloatingServiceManager.getInstance();

        app.sendBroadcast(new Intent("com.bc.waresumereceiver"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CircleBeautyFloatingWindowService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertSame(binder, manager.deleteBinder);

        ActivityManager.RunningServiceInfo bubble = new ActivityManager.RunningServiceInfo();
        bubble.service = new ComponentName(app, CircleBeautyFloatingWindowService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(List.of(bubble));
        app.sendBroadcast(new Intent("com.bc.wapausereceiver"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CircleBeautyFloatingWindowService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(manager.bound);
        assertNull(manager.deleteBinder);
    }
}
