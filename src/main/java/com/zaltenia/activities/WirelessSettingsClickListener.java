/*
 * Opens the system wireless and network settings screen through an ACTION_WIRELESS_SETTINGS
 * intent, started from the comments activity on each tap.
 */
package com.zaltenia.activities;

import android.content.Intent;
import android.view.View;

class WirelessSettingsClickListener implements View.OnClickListener {
    final CommentsActivity activity;

    WirelessSettingsClickListener(CommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent wirelessIntent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
        activity.startActivity(wirelessIntent);
    }
}
