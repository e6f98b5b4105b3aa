/*
 * Checks that an error broadcast sent before any screen exists is kept and then shown by the next
 * screen of this type as a fragment tagged "errorsend". It also checks that the app state is left
 * not loaded.
 */
package com.prilaren.whatsappbeautycam.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.media.AppState;

@RunWith(RobolectricTestRunner.class)
public class WaBroadcastRegActivityTest {

    @Test
    public void guestErrorShowsTheErrorDialogOnTheNextScreenOnce() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.bc.waerrorreceiver"));
        // Idling delivers the broadcast to its receivers while no screen is open yet.
        shadowOf(Looper.getMainLooper()).idle();

        WaBroadcastRegActivity screen = Robolectric.buildActivity(WaBroadcastRegActivity.class).setup().get();
        // A second idle lets the screen run anything it posted while starting, such as showing the
        // dialog.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(screen.getSupportFragmentManager().findFragmentByTag("errorsend"));
        assertFalse(AppState.getInstance().loaded);
    }
}
