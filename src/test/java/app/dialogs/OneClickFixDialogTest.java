package app.dialogs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.prilaren.whatsappbeautycam.activity.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import top.drararen.blackbox.BlackBoxCore;

@RunWith(RobolectricTestRunner.class)
public class OneClickFixDialogTest {

    @Test
    public void confirmedFixUninstallsWhatsAppFromTheEngine() {
        Application app = RuntimeEnvironment.getApplication();
        BlackBoxCore.get().doAttachBaseContext(app);
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(whatsapp);
        assertTrue(BlackBoxCore.get().installPackageAsUser("com.whatsapp", 0).success);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        settings.layoutBinding.textLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        OneClickFixDialog dialog = (OneClickFixDialog) settings.getSupportFragmentManager().findFragmentByTag("OneClickFixDialog");
        dialog.binding.btnOk.performClick();

        assertFalse(BlackBoxCore.get().isInstalled("com.whatsapp", 0));
    }
}
