package com.prilaren.whatsappbeautycam.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

import app.media.BeautySettings;
import app.media.util.ScreenUtils;

@RunWith(RobolectricTestRunner.class)
public class CircleBeautyFloatingWindowServiceTest {

    private static ShadowWindowManagerImpl windows() {
        return (ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(
                RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
    }

    private static void touch(CircleBeautyFloatingWindowService service, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        service.touchListener.onTouch(service.beautyButton, MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void bubbleDroppedOnTheDeleteTargetTurnsTheFeatureOffAndLeaves() {
        ServiceController<CircleBeautyFloatingWindowService> controller =
                Robolectric.buildService(CircleBeautyFloatingWindowService.class).create();
        CircleBeautyFloatingWindowService service = controller.get();
        assertTrue(windows().getViews().contains(service.floatView));

        float deleteY = ScreenUtils.getRealScreenHeight() / 2f - ScreenUtils.dpToPx(256.67f) - ScreenUtils.dpToPx(66.67f) / 2f;
        float startX = service.layoutParams.x;
        touch(service, MotionEvent.ACTION_DOWN, startX, 0);
        touch(service, MotionEvent.ACTION_MOVE, 0, deleteY);
        touch(service, MotionEvent.ACTION_UP, 0, deleteY);

        assertTrue(shadowOf(service).isStoppedBySelf());
        assertFalse(BeautySettings.getInstance().enabled);
        controller.destroy();
        assertFalse(windows().getViews().contains(service.floatView));
    }

    @Test
    public void bubbleLetGoSnapsToTheNearerEdge() {
        CircleBeautyFloatingWindowService service =
                Robolectric.buildService(CircleBeautyFloatingWindowService.class).create().get();
        int width = ScreenUtils.getScreenWidth();
        touch(service, MotionEvent.ACTION_DOWN, width - 10, 0);
        touch(service, MotionEvent.ACTION_MOVE, width / 4f, -200);
        touch(service, MotionEvent.ACTION_UP, width / 4f, -200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        assertEquals(CircleBeautyFloatingWindowService.computeLeftBound(service), service.layoutParams.x);
    }
}
