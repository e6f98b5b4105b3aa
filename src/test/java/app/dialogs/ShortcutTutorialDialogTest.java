package app.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.view.View;

import com.cherisher.beauty.camera.videocall.R;
import com.prilaren.whatsappbeautycam.activity.SettingsActivity;
import com.prilaren.whatsappbeautycam.activity.SplashActivity;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import app.media.ShortcutHelper;
import base.common.support.kit.storage.KeyValueStore;

@RunWith(RobolectricTestRunner.class)
public class ShortcutTutorialDialogTest {

    @After
    public void waitForBackgroundWork() throws InterruptedException {
        com.prilaren.whatsappbeautycam.activity.SplashActivityTest.awaitBackgroundWork();
    }

    @Before
    public void freshStores() {
        KeyValueStore.instances.clear();
        KeyValueStore.rootDir = null;
    }

    @Test
    public void addPinsTheDirectToWhatsappShortcut() {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity activity = controller.get();
        assertFalse(ShortcutHelper.hasShortcut());
        activity.findViewById(R.id.btn_shortcut).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShortcutTutorialDialog dialog = activity.shortcutDialog;
        dialog.getView().findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<ShortcutInfo> pinned = activity.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        assertEquals("directToWA", pinned.get(0).getId());
        Intent start = pinned.get(0).getIntent();
        assertEquals(SplashActivity.class.getName(), start.getComponent().getClassName());
        assertTrue(start.getBooleanExtra("directStart", false));
        assertTrue(ShortcutHelper.hasShortcut());

        // Once it exists the settings row goes away.
        controller.pause().resume();
        assertEquals(View.GONE, activity.findViewById(R.id.btn_shortcut).getVisibility());
    }
}
