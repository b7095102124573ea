/*
 * Builds the about screen inside the menu layout that MainActivity supplies. It records a screen
 * view and joins four string resources into the body text. It also shows a version line ending in
 * the app's version name, and hands taps on the developer row to AboutEmailClickListener.
 */
package com.zaltenia.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.zaltenia.R;
import com.zaltenia.dialogs.Analytics;
import com.zaltenia.dialogs.UiUtils;
import com.zaltenia.widgets.PersianTextView;

public class AboutActivity extends MainActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.trackScreen("درباره ما");
        View view = inflateMenuView(R.layout.fragment_about);

        LinearLayout developer = (LinearLayout) view.findViewById(R.id.fragment_about_developer);
        PersianTextView content = (PersianTextView) view.findViewById(R.id.fragment_about_content);
        PersianTextView version = (PersianTextView) view.findViewById(R.id.fragment_zaltenia_version);

        // Two newlines go between each pair of resources, so the four strings show as four
        // paragraphs with a blank line between them.
        String text = ""
                + getResources().getString(R.string.about_content1) + "\n\n"
                + getResources().getString(R.string.about_content2) + "\n\n"
                + getResources().getString(R.string.about_content3) + "\n\n"
                + getResources().getString(R.string.about_content4);

        content.setText(text);
        // The prefix is fixed text; only the part after it comes from UiUtils.getVersionName.
        version.setText("دیجیاتو - نسخه " + UiUtils.getVersionName(getApplicationContext()));

        developer.setOnClickListener(new AboutEmailClickListener(this));
    }
}
