/*
 * Drives the floating bubble service with synthetic finger events built from screen positions. The
 * bubble's layout x and y are offsets of its centre from the screen centre, so the helpers turn
 * them into screen points and into window-local touch coordinates. One test binds the delete
 * target as the manager does, drags the bubble onto it and lets go. The service must then stop
 * itself and turn the feature off. The other test drops the bubble left of centre: it must snap to
 * the left bound, then later tuck half off screen and switch to the pick-up button.
 */
package com.prilaren.whatsappbeautycam.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.cherisher.beauty.camera.videocall.UserTouch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

import app.floating.FloatingServiceManager;
import app.media.BeautySettings;
import app.media.util.ScreenUtils;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CircleBeautyFloatingWindowServiceTest {

    /**
     * The window manager's shadow lists attached views, which the tests use to see whether the
     * bubble or target windows are up.
     */
    private static ShadowWindowManagerImpl windows() {
        return (ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(
                RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
    }

    /** Where the bubble's centre is on the screen: the window's x/y are offsets from the screen centre. */
    private static float[] bubbleOnScreen(CircleBeautyFloatingWindowService service) {
        // Checks whichever button is visible, pick-up when collapsed and beauty otherwise, before
        // the position is read.
        UserTouch.centreInWindow(service.collapsed ? service.pickUpButton : service.beautyButton);
        return new float[] {ScreenUtils.getScreenWidth() / 2f + service.layoutParams.x,
                ScreenUtils.getRealScreenHeight() / 2f + service.layoutParams.y};
    }

    /**
     * A finger at a screen position: the event goes to the bubble window's root in window coordinates
     * and keeps the screen position as its raw position, as the system hands it in.
     */
    private static void finger(CircleBeautyFloatingWindowService service, long downTime, int action, float screenX, float screenY) {
        // The window's top-left on screen is its centre less half the view size. For example, a
        // 720 px wide screen, x = -100 and a 120 px view give originX = 360 - 100 - 60 = 200.
        float originX = ScreenUtils.getScreenWidth() / 2f + service.layoutParams.x - service.floatView.getWidth() / 2f;
        float originY = ScreenUtils.getRealScreenHeight() / 2f + service.layoutParams.y - service.floatView.getHeight() / 2f;
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, screenX, screenY, 0);
        // obtain sets both raw and local positions to the screen point. Shifting only the location
        // turns it into window coordinates while the raw position still reports the screen point.
        event.offsetLocation(-originX, -originY);
        service.floatView.dispatchTouchEvent(event);
        // The event goes back to the pool, so it must not be used after this.
        event.recycle();
    }

    @Test
    public void bubbleDraggedOntoTheDeleteTargetTurnsTheFeatureOffAndLeaves() throws Exception {
        // The delete target is bound as WAResumeReceiver binds it.
        ServiceController<DeleteFloatingWindowService> target =
                Robolectric.buildService(DeleteFloatingWindowService.class).create();
        DeleteFloatingWindowService delete = target.get();
        // Feeds the binder straight into the manager's connection callback, as a real bind would.
        FloatingServiceManager.getInstance().connection.onServiceConnected(
                new ComponentName(RuntimeEnvironment.getApplication(), DeleteFloatingWindowService.class), delete.binder);
        ServiceController<CircleBeautyFloatingWindowService> controller =
                Robolectric.buildService(CircleBeautyFloatingWindowService.class).create();
        CircleBeautyFloatingWindowService service = controller.get();
        assertTrue(windows().getViews().contains(service.floatView));
        // Expanded: the beauty button shows, the pick-up button does not.
        assertEquals(View.GONE, service.pickUpButton.getVisibility());
        UserTouch.screenshot(service.floatView, "bubble");
        // The target stays hidden until a drag begins.
        assertEquals(View.INVISIBLE, delete.deleteIcon.getVisibility());

        // Offset of the target's centre from the screen centre. It puts the point 256.67 dp plus
        // half of 66.67 dp above the bottom edge.
        float deleteY = ScreenUtils.getRealScreenHeight() / 2f - ScreenUtils.dpToPx(256.67f) - ScreenUtils.dpToPx(66.67f) / 2f;
        long down = SystemClock.uptimeMillis();
        float[] at = bubbleOnScreen(service);
        // The move removes the bubble's own offsets: the finger lands at the screen's horizontal
        // centre and deleteY below the vertical centre, where the target sits.
        float[] onTarget = {at[0] - service.layoutParams.x, at[1] + deleteY - service.layoutParams.y};
        finger(service, down, MotionEvent.ACTION_DOWN, at[0], at[1]);
        finger(service, down, MotionEvent.ACTION_MOVE, onTarget[0], onTarget[1]);
        // Gives the target's slide-in and the bubble's snap onto it 400 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));

        // The target has slid in and shows; the bubble sits on it, centre on centre.
        UserTouch.centreInWindow(delete.deleteIcon);
        UserTouch.screenshot(delete.rootView, "delete_target");
        assertEquals(delete.layoutParams.x, service.layoutParams.x);
        // y may differ by 1 px, while x must match exactly.
        assertEquals(delete.layoutParams.y, service.layoutParams.y, 1);

        finger(service, down, MotionEvent.ACTION_UP, onTarget[0], onTarget[1]);
        // Letting go on the target stops the service from within. destroy is then called by hand,
        // since a recorded self-stop does not run it.
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertFalse(BeautySettings.getInstance().enabled);
        controller.destroy();
        assertFalse(windows().getViews().contains(service.floatView));
    }

    @Test
    public void bubbleLetGoSnapsToTheNearerEdgeThenTucksHalfAway() throws Exception {
        CircleBeautyFloatingWindowService service =
                Robolectric.buildService(CircleBeautyFloatingWindowService.class).create().get();
        long down = SystemClock.uptimeMillis();
        float[] at = bubbleOnScreen(service);
        // A quarter of the width lies left of centre, so the left edge is the nearer one.
        float leftQuarter = ScreenUtils.getScreenWidth() / 4f;
        finger(service, down, MotionEvent.ACTION_DOWN, at[0], at[1]);
        finger(service, down, MotionEvent.ACTION_MOVE, leftQuarter, at[1] - 200);
        finger(service, down, MotionEvent.ACTION_UP, leftQuarter, at[1] - 200);
        // 600 ms lets the snap to the edge finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        assertEquals(CircleBeautyFloatingWindowService.computeLeftBound(service), service.layoutParams.x);

        // Left alone, it tucks half off the edge and shows the pick-up button instead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5_400));
        // An x of minus half the screen width puts the bubble's centre on the left edge (screen
        // width / 2 + x = 0), so half of it is off screen.
        assertEquals(-ScreenUtils.getScreenWidth() / 2, service.layoutParams.x);
        UserTouch.centreInWindow(service.pickUpButton);
        assertEquals(View.GONE, service.beautyButton.getVisibility());
        UserTouch.screenshot(service.floatView, "bubble_tucked");
    }
}
