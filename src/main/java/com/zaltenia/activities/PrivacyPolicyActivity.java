package com.zaltenia.activities;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.zaltenia.R;

/**
 * Screen that shows the privacy policy page in a WebView.
 */
public final class PrivacyPolicyActivity extends AppCompatActivity {
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        // Initialize WebView
        webView = findViewById(R.id.contentWebView);
        // If the layout lacks this view, the screen stays blank instead of crashing.
        if (webView != null) {
            // Configure WebView settings
            WebSettings webSettings = webView.getSettings();
            // All settings are applied before loadUrl below, so the first page load already runs
            // with JavaScript and DOM storage enabled.
            webSettings.setDomStorageEnabled(true);
            webSettings.setAllowFileAccess(true);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDisplayZoomControls(false);
            webSettings.setBuiltInZoomControls(false);

            // Set WebViewClient to handle page navigation
           webView.setWebViewClient(new WebViewClient());

            // Load the content URL: the string resource privacy_policy_url (this machine's server), which
            // the JVM system property privacy.policy.url overrides, as api.base.url does for the API.
            String contentUrl = System.getProperty("privacy.policy.url");
            if (contentUrl == null) {
                contentUrl = getString(R.string.privacy_policy_url);
            }
            webView.loadUrl(contentUrl);
        }
    }
}
