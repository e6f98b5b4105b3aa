/*
 * Runs the settings screen's one-click fix from start to end. The com.whatsapp package is
 * installed into the BlackBoxCore engine for user 0. The test then taps the settings row and
 * confirms the dialog, and finally checks that the engine no longer has the package installed.
 */
package app.dialogs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.cherisher.beauty.camera.videocall.R;
import com.cherisher.beauty.camera.videocall.UserTouch;
import com.prilaren.whatsappbeautycam.activity.ScreenSupport;
import com.prilaren.whatsappbeautycam.activity.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import top.drararen.blackbox.BlackBoxCore;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class OneClickFixDialogTest {

    @Test
    public void confirmedFixUninstallsWhatsAppFromTheEngine() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The engine is attached to the test application before any install call is made on it.
        BlackBoxCore.get().doAttachBaseContext(app);
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // The package is first installed in Robolectric's package manager, and then the engine's
        // install for user 0 is asserted to succeed.
        shadowOf(app.getPackageManager()).installPackage(whatsapp);
        assertTrue(BlackBoxCore.get().installPackageAsUser("com.whatsapp", 0).success);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        // UserTouch.tap touches the view at its centre, so the row is scrolled into view first.
        ScreenSupport.scrollTo(settings.findViewById(R.id.btn_one_click_fix));
        UserTouch.tap(settings.findViewById(R.id.btn_one_click_fix));
        // The dialog is found through its fragment tag, which is how its binding becomes
        // reachable.
        OneClickFixDialog dialog = (OneClickFixDialog) settings.getSupportFragmentManager().findFragmentByTag("OneClickFixDialog");
        UserTouch.screenshot(dialog.getView(), "one_click_fix");
        // Confirming with btnOk performs the fix; the package must then be gone from the engine.
        UserTouch.tap(dialog.binding.btnOk);

        assertFalse(BlackBoxCore.get().isInstalled("com.whatsapp", 0));
    }
}
