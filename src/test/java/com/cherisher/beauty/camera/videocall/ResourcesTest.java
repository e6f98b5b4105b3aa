/*
 * Checks that an app string resolves through the app's R class, and that app_name has one id
 * shared by that class and the com.weltetec.baseopengl R class.
 */
package com.cherisher.beauty.camera.videocall;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourcesTest {
    @Test
    public void appResourcesResolveThroughR() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("WA Beauty Camera", context.getString(R.string.app_name));
        // The ids are equal, so a lookup through either R class returns the same string.
        assertEquals(R.string.app_name, com.weltetec.baseopengl.R.string.app_name);
    }
}
