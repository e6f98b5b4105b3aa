/*
 * Opens the about screen, the licence page and the privacy page under Robolectric with native
 * graphics. It checks what each one shows, that the licence link opens the licence page, and that
 * every back control closes its page. After each test it waits, through SplashActivityTest's
 * helper, for background work the screens started.
 */
package com.prilaren.whatsappbeautycam.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cherisher.beauty.camera.videocall.R;
import com.cherisher.beauty.camera.videocall.UserTouch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class AppInfoActivityTest {

    @After
    public void waitForBackgroundWork() throws InterruptedException {
        // The wait lets work the screens started in the background finish before the next test
        // begins.
        SplashActivityTest.awaitBackgroundWork();
    }

    @Test
    public void aboutShowsTheAppAndItsLicenceLinkOpensTheLicence() throws Exception {
        AppInfoActivity activity = Robolectric.buildActivity(AppInfoActivity.class).setup().get();
        // A drawable being set shows that the icon was loaded into the view.
        assertNotNull(((ImageView) activity.findViewById(R.id.iv_app_icon)).getDrawable());
        assertEquals(activity.getString(R.string.app_name), ((TextView) activity.findViewById(R.id.tv_app_name)).getText().toString());
        // The label and the version are compared as one string, full-width colon included.
        assertEquals("Version：1.6.0", ((TextView) activity.findViewById(R.id.tv_app_version)).getText().toString());
        UserTouch.screenshot(activity.findViewById(R.id.tv_license), "app_info");
        // The tap only records the intent it starts, so the licence page is built from that intent
        // on the next lines.
        UserTouch.tap(activity.findViewById(R.id.tv_license));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LicenseActivity.class.getName(), next.getComponent().getClassName());

        LicenseActivity licencePage = Robolectric.buildActivity(LicenseActivity.class, next).setup().get();
        UserTouch.screenshot(licencePage.binding.root, "licence");
        // The back control's id comes from the com.weltetec.baseopengl R class on both pages.
        UserTouch.tap(licencePage.findViewById(com.weltetec.baseopengl.R.id.iv_back));
        assertTrue(licencePage.isFinishing());
        // The about screen stays open behind the licence page, so its own back control is tested
        // last.
        UserTouch.tap(activity.findViewById(com.weltetec.baseopengl.R.id.iv_back));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void privacyPageLoadsThePolicy() {
        // With type 1, the page loads the privacy policy address asserted below.
        Intent intent = new Intent().putExtra("type", 1);
        AgreementPrivacyActivity activity = Robolectric.buildActivity(AgreementPrivacyActivity.class, intent).setup().get();
        WebView page = activity.findViewById(R.id.privacy_webview);
        // Robolectric's WebView shadow records the last URL it was asked to load and fetches
        // nothing, so the check is on that URL.
        assertEquals("https://www.studio.example/privacypolicy.html", shadowOf(page).getLastLoadedUrl());
        assertTrue(page.getSettings().getJavaScriptEnabled());
        UserTouch.tap(activity.findViewById(R.id.privacy_iv_back));
        assertTrue(activity.isFinishing());
    }
}
