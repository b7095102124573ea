/*
 * Shows the about screen, with a description made from an HTML link followed by a string resource
 * and rendered as tappable HTML, a web view handed to Utility, and a back button whose listener
 * gets this activity.
 */
package com.zaltenia.activities;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import app.listeners.AboutUsCloseListener;

import com.zaltenia.R;
import com.zaltenia.utils.Utility;
import com.google.android.material.textview.MaterialTextView;

public class AboutUsActivity extends AppCompatActivity {

    public MaterialTextView descriptionView;
    public AppCompatImageView backButton;
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        descriptionView = findViewById(R.id.descriptionView);
        backButton      = findViewById(R.id.backButton);
        webView         = findViewById(R.id.webView);

        // The link markup comes first and is joined to the resource text by a space; the whole
        // string is parsed as HTML below.
        String description = Utility.buildLink("تکنوما", "https://technoma.example/") + " " +
                getResources().getString(R.string.app_description);

        Utility.applyThemeWindowStyle(this, getWindow());
        // The movement method is what makes the anchor in the parsed HTML respond to taps.
        descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
        descriptionView.setText(Html.fromHtml(description));

        Utility.removeLinkUnderlines(descriptionView);
        Utility.loadAnalyticsScript(webView);

        backButton.setOnClickListener(new AboutUsCloseListener(this));
    }
}
