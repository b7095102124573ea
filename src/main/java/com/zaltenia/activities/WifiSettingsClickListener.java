/*
 * Opens the system Wi-Fi settings screen through an ACTION_WIFI_SETTINGS intent, started from the
 * comments activity on each tap.
 */
package com.zaltenia.activities;

import android.content.Intent;
import android.view.View;

class WifiSettingsClickListener implements View.OnClickListener {
    final CommentsActivity activity;

    WifiSettingsClickListener(CommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent wifiIntent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
        activity.startActivity(wifiIntent);
    }
}
