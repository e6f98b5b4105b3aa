/*
 * Tests the WhatsappLauncher singleton, which copies the com.whatsapp package from the device into
 * the engine and starts it. deviceWhatsApp registers that package with a chosen version code in
 * Robolectric's package manager. The tests cover four cases. A normal start installs the package
 * into the engine and opens LauncherActivity. A device without the package shows
 * NotInstalledDialog. A failed launch whose Retry is pressed on a second screen stays on that
 * screen after the first screen is destroyed. checkVersionUpdate changes the stored engine version
 * only when the device version is higher. Each test that uses the engine attaches it to the
 * application first.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import base.common.support.kit.storage.KeyValueStore;

import java.lang.reflect.Field;
import top.drararen.blackbox.BlackBoxCore;
import top.drararen.blackbox.app.LauncherActivity;

@RunWith(RobolectricTestRunner.class)
public class WhatsappLauncherTest {

    /**
     * Registers a package named com.whatsapp with the given long version code, so the launcher
     * finds it installed on the device.
     */
    private static void deviceWhatsApp(long versionCode) {
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        whatsapp.setLongVersionCode(versionCode);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsapp);
    }

    @Test
    public void videoCallInstallsWhatsAppIntoTheEngineAndLaunchesIt() {
        Application app = RuntimeEnvironment.getApplication();
        BlackBoxCore.get().doAttachBaseContext(app);
        deviceWhatsApp(230000000);
        // The engine copy is removed first, so the isInstalled check below can only pass if start
        // performed the install itself.
        BlackBoxCore.get().uninstallPackageAsUser("com.whatsapp", 0);
        // The guide flag is stored as true in the "start_whatsapp" store before start reads it.
        KeyValueStore.get("start_whatsapp").mmkv.encode("START_WHAATSAPP_GUIDE", true);
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        WhatsappLauncher.INSTANCE.start(home);
        // Runs the work that start posted to the main looper before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(BlackBoxCore.get().isInstalled("com.whatsapp", 0));
        assertEquals(LauncherActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The loading dialog is no longer added by the end of a successful launch.
        assertFalse(WhatsappLauncher.INSTANCE.getLoadingDialog().isAdded());
    }

    @Test
    public void whatsAppMissingFromTheDeviceShowsNotInstalled() {
        BlackBoxCore.get().doAttachBaseContext(RuntimeEnvironment.getApplication());
        // With the package gone from both the device and the engine, there is nothing to copy.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("com.whatsapp");
        BlackBoxCore.get().uninstallPackageAsUser("com.whatsapp", 0);
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        WhatsappLauncher.INSTANCE.installAndLaunch(home);
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("NotInstalledDialog"));
        // The engine still has no copy, so the failed lookup installed nothing.
        assertFalse(BlackBoxCore.get().isInstalled("com.whatsapp", 0));
    }

    /** A launch that failed on one screen and fails again on the next: Retry there tries again on that screen. */
    @Test
    public void retryAfterAFailureOnTheNextScreenStaysOnThatScreen() throws Exception {
        BlackBoxCore.get().doAttachBaseContext(RuntimeEnvironment.getApplication());
        deviceWhatsApp(230000000);
        BlackBoxCore.get().installPackageAsUser("com.whatsapp", 0);
        KeyValueStore.get("start_whatsapp").mmkv.encode("START_WHAATSAPP_GUIDE", true);
        // The engine has lost its host context, so it cannot start the app.
        Field hostContext = BlackBoxCore.class.getDeclaredField("sContext");
        hostContext.setAccessible(true);
        hostContext.set(null, null);

        ActivityController<FragmentActivity> first = Robolectric.buildActivity(FragmentActivity.class).setup();
        WhatsappLauncher.INSTANCE.start(first.get());
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button closes the failure dialog on the first screen. That screen is then
        // destroyed, so any later work must use the second screen.
        pressFailedDialogButton(first.get(), AlertDialog.BUTTON_NEGATIVE);
        first.pause().stop().destroy();

        FragmentActivity second = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WhatsappLauncher.INSTANCE.start(second);
        shadowOf(Looper.getMainLooper()).idle();
        // Retry on the second screen must bring LaunchFailedDialog back on that same screen, which
        // the final check confirms.
        pressFailedDialogButton(second, AlertDialog.BUTTON_POSITIVE);

        assertTrue(((DialogFragment) second.getSupportFragmentManager().findFragmentByTag("LaunchFailedDialog")).getDialog().isShowing());
    }

    /**
     * Finds the failure dialog by its tag, presses one button of its AlertDialog, and idles the
     * main looper so the click's work completes.
     */
    private static void pressFailedDialogButton(FragmentActivity screen, int which) {
        DialogFragment failed = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("LaunchFailedDialog");
        ((AlertDialog) failed.getDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void engineCopyIsUpdatedOnlyWhenTheDeviceCopyIsNewer() {
        deviceWhatsApp(300);
        KeyValueStore store = KeyValueStore.get("whatsapp_package");
        // The stored engine version, 500, is above the device's 300, so the stored value stays at
        // 500.
        store.mmkv.encode("version_code", 500);
        WhatsappLauncher.INSTANCE.checkVersionUpdate(RuntimeEnvironment.getApplication());
        assertEquals(500, (int) store.getInt("version_code"));

        // The stored value, 200, is below the device's 300, so the check raises the stored value
        // to 300.
        store.mmkv.encode("version_code", 200);
        WhatsappLauncher.INSTANCE.checkVersionUpdate(RuntimeEnvironment.getApplication());
        assertEquals(300, (int) store.getInt("version_code"));
    }
}
