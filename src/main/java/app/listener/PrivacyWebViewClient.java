/*
 * WebView client for the agreement and privacy screen. It returns false for every navigation
 * request, so links load inside the same WebView rather than being handed to another app.
 */
package app.listener;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prilaren.whatsappbeautycam.activity.AgreementPrivacyActivity;

public class PrivacyWebViewClient extends WebViewClient {

    public final AgreementPrivacyActivity activity;

    public PrivacyWebViewClient(AgreementPrivacyActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return false;
    }

}
