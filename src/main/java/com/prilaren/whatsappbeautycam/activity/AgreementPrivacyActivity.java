/*
 * Shows a web page inside a WebView with a back button, choosing the page from the int "type"
 * extra of the launching intent. onCreate looks up each required view in turn and throws, naming
 * that view's resource, if one is absent. Otherwise it builds the binding, loads the page and
 * wires the back image to onBackClick. onDestroy tears the WebView down.
 */
package com.prilaren.whatsappbeautycam.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.cherisher.beauty.camera.videocall.R;

import app.ui.binding.WebPageBinding;
import app.listener.PrivacyWebViewClient;
import app.face.geom.FaceUtils;

public class AgreementPrivacyActivity extends AppCompatActivity {

    public WebPageBinding binding;
    public String appName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = View.inflate(this, R.layout.activity_agreement_privacy, null);
        setContentView(root);

        // Remember which view is being looked up so a missing one can be reported
        int missingId = R.id.privacy_iv_back;
        ImageView backImage = (ImageView) root.findViewById(R.id.privacy_iv_back);
        if (backImage != null) {
            missingId = R.id.privacy_webview;
            WebView webView = (WebView) root.findViewById(R.id.privacy_webview);
            if (webView != null) {
                binding = new WebPageBinding((RelativeLayout) root, backImage, webView);
                // Falls back to a fixed name when FaceUtils.isBlank reports the resource string
                // blank.
                appName = getResources().getString(org.litepal.R.string.app_name);
                if (FaceUtils.isBlank(appName)) {
                    appName = "Beauty Camera";
                }

                // A missing extra reads as 0, which matches no case, so htmlUrl stays null.
                int type = getIntent().getIntExtra("type",0);

                String htmlUrl = null;
                switch (type) {
                    case 1:
                        htmlUrl = "https://www.studio.example/privacypolicy.html";
                        break;
                    case 2:
                        htmlUrl = "";
                        break;
                    default:
                        break;
                }

                binding.webView.loadUrl(htmlUrl);
                binding.webView.getSettings().setJavaScriptEnabled(true);
                // Navigation events in the page go to PrivacyWebViewClient, which is given this
                // activity.
                binding.webView.setWebViewClient(new PrivacyWebViewClient(this));

                binding.image.setOnClickListener(this::onBackClick);
                return;
            }
        }
        // Reached only when a findViewById returned null; missingId then holds the ID of the first
        // view that was not found.
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public void onBackClick(View view) {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears history and both memory and disk cache before destroy(). Any exception is printed
        // and swallowed, so a failure here does not propagate out of onDestroy.
        try {
            if (binding.webView != null) {
                binding.webView.clearHistory();
                binding.webView.clearCache(true);
                binding.webView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
