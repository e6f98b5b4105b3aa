/*
 * Installs and launches a guest package through BlackBoxCore, then drives a launcher screen and a
 * call screen through their lifecycles. It collects every "com.bc." broadcast the application
 * sent. The test requires exactly four such broadcasts in one order: resume and call-enter while
 * the screens are set up, then pause and call-exit while they wind down.
 */
package top.drararen.blackbox.app.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import top.drararen.blackbox.BlackBoxCore;
import top.drararen.blackbox.app.LauncherActivity;

@RunWith(RobolectricTestRunner.class)
public class AppLifecycleCallbackTest {

    /** A guest call screen: its class name holds "VoipActivity". */
    public static class GuestVoipActivity extends LauncherActivity {
    }

    @Test
    public void guestActivitiesDriveTheBroadcastsByStartedCount() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // Gives the shadow package manager a record of the package before BlackBoxCore is asked to
        // install it for user 0.
        shadowOf(app.getPackageManager()).installPackage(whatsapp);
        assertTrue(BlackBoxCore.get().installPackageAsUser("com.whatsapp", 0).success);
        assertTrue(BlackBoxCore.get().launchApk("com.whatsapp", 0));
        // Robolectric records started activities without creating them, so the launch intent is
        // taken here and replayed to build the launcher screen.
        Intent launch = shadowOf(app).getNextStartedActivity();

        ActivityController<LauncherActivity> main = Robolectric.buildActivity(LauncherActivity.class, launch).setup();
        ActivityController<GuestVoipActivity> call = Robolectric.buildActivity(GuestVoipActivity.class).setup();
        main.pause().stop();
        // Only the call screen is destroyed; the launcher screen stays stopped.
        call.pause().stop().destroy();

        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            // Keeps only the "com.bc." actions, in the order the shadow recorded the sends, and
            // drops any other broadcasts.
            if (intent.getAction().startsWith("com.bc.")) {
                actions.add(intent.getAction());
            }
        }
        assertEquals(List.of("com.bc.waresumereceiver", "com.bc.videocallenterreceiver",
                "com.bc.wapausereceiver", "com.bc.videocallexitreceiver"), actions);
    }
}
