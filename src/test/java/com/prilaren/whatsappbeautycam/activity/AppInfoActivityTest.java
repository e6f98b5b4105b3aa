package com.prilaren.whatsappbeautycam.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.cherisher.beauty.camera.videocall.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppInfoActivityTest {

    @After
    public void waitForBackgroundWork() throws InterruptedException {
        SplashActivityTest.awaitBackgroundWork();
    }

    @Test
    public void aboutShowsTheVersionAndItsLicenceLinkOpensTheLicence() {
        AppInfoActivity activity = Robolectric.buildActivity(AppInfoActivity.class).setup().get();
        assertEquals("Version：1.6.0", ((TextView) activity.findViewById(R.id.tv_app_version)).getText().toString());
        TextView licence = activity.findViewById(R.id.tv_license);
        Spanned text = (Spanned) licence.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(licence);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LicenseActivity.class.getName(), next.getComponent().getClassName());

        LicenseActivity licencePage = Robolectric.buildActivity(LicenseActivity.class, next).setup().get();
        licencePage.findViewById(com.weltetec.baseopengl.R.id.iv_back).performClick();
        assertTrue(licencePage.isFinishing());
    }

    @Test
    public void privacyPageLoadsThePolicy() {
        Intent intent = new Intent().putExtra("type", 1);
        AgreementPrivacyActivity activity = Robolectric.buildActivity(AgreementPrivacyActivity.class, intent).setup().get();
        WebView page = activity.findViewById(R.id.privacy_webview);
        assertEquals("https://www.studio.example/privacypolicy.html", shadowOf(page).getLastLoadedUrl());
        assertTrue(page.getSettings().getJavaScriptEnabled());
    }
}
