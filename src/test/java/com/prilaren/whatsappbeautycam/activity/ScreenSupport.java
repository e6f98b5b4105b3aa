package com.prilaren.whatsappbeautycam.activity;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

import com.cherisher.beauty.camera.videocall.UserTouch;

import java.time.Duration;

/**
 * What the screen tests need besides UserTouch: time for what loads or moves in the background
 * (images, slides, the star animation), a swipe that brings a control into view, and the colour a
 * user sees on a control (NATIVE graphics).
 */
public final class ScreenSupport {
    private ScreenSupport() {
    }

    /** Lets about the given time pass on the main looper, giving the loaders' threads time as well. */
    public static void settle(int millis) throws InterruptedException {
        for (int passed = 0; passed < millis; passed += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** Scrolls the view's scrolling parents until the whole view shows, as a user's swipe would. */
    public static void scrollTo(View view) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The colour drawn at the middle of the view. */
    public static int colourAtCentre(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    /** Saves the view's window once images have loaded and faded in (a draw starts their fade). */
    public static void screenshot(View view, String name) throws Exception {
        for (int draw = 0; draw < 3; draw++) {
            UserTouch.screenshot(view, name);
            settle(400);
        }
        UserTouch.screenshot(view, name);
    }
}
