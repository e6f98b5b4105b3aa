/*
 * Checks that the application class named in the manifest does its start-up. It must set the
 * shared context holders, open the user-status store and register the resume receiver. It then
 * finishes asynchronous set-up that picks a GPU level and copies tutorial videos from the assets
 * into the files directory.
 */
package com.prilaren.whatsappbeautycam.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.io.File;

import app.AppContext;
import app.face.geom.FaceUtils;
import app.media.ConfigStore;
import app.media.GpuLevelDetector;
import base.common.support.kit.storage.KeyValueStore;
import com.prilaren.whatsappbeautycam.activity.SplashActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void manifestApplicationStartsTheApp() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        assertTrue(MyApplication.initialized);
        assertSame(app, AppContext.context);
        assertSame(app, FaceUtils.hostContext);
        assertTrue(KeyValueStore.get("user_status").isReady());
        // A non-empty list means a receiver registered by the app handles this action.
        assertFalse(shadowOf(app).getReceiversForIntent(new Intent("com.bc.waresumereceiver")).isEmpty());

        // isReady turns true only when the background start-up ends, so this polls up to 500
        // rounds of 10 ms, about five seconds, before asserting.
        for (int i = 0; i < 500 && !MyApplication.isReady; i++) {
            Thread.sleep(10);
        }
        assertTrue(MyApplication.isReady);
        // Only levels 1 to 3 are accepted.
        assertTrue(GpuLevelDetector.gpuLevel >= 1 && GpuLevelDetector.gpuLevel <= 3);
        // The tutorials play their videos from files/image, which the start copies from the assets.
        SplashActivityTest.awaitBackgroundWork();
        assertTrue(new File(ConfigStore.filesDir, "image/tutorial/flashvideo_2.mp4").isFile());
        assertTrue(new File(ConfigStore.filesDir, "image/shortcut_tutorial/shortcut_tutorialvideo.mp4").isFile());
    }
}
