package app.listeners;

import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatDelegate;

import app.settings.SettingKey;

import com.zaltenia.activities.SettingsActivity;
import com.zaltenia.application.G;

/**
 * Confirm button of the settings dialog: stores the chosen option under the setting's pref and
 * refreshes the rows (which also runs PreferenceManager's listener, the notification switch).
 * A night mode choice is applied at once and marked in isDarkModeChangeNow, so the main screen
 * recreates itself.
 */
public class SettingsOptionClickListener implements DialogInterface.OnClickListener {
    public final SettingsActivity activity;
    public final SettingKey key;
    public final int[] status;

    public SettingsOptionClickListener(SettingsActivity activity, SettingKey key, int[] status) {
        this.activity = activity;
        this.key = key;
        this.status = status;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int choice = status[0];
        switch (key) {
            case NOTIFICATION:
                G.setPrefInt("notificationStatus_dqwwh", choice);
                break;
            case DARK_NIGHT:
                G.setPrefInt("darkNightStatus_dqwwh", choice);
                G.setPrefBoolean("isDarkModeChangeNow", true);
                // 0: on, 1: power saving (night while the battery saver is on), 2: off
                AppCompatDelegate.setDefaultNightMode(choice == 0 ? AppCompatDelegate.MODE_NIGHT_YES
                        : (choice == 1 ? AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY : AppCompatDelegate.MODE_NIGHT_NO));
                break;
            case FONT_SIZE:
                G.setPrefInt("fontSizeStatus_dqwwh", choice);
                break;
            case AUTO_PLAY_VIDEO:
                G.setPrefInt("autoPlayVideoStatus_dqwwh", choice);
                break;
            case VIDEO_QUALITY:
                G.setPrefInt("videoQualityStatus_dqwwh", choice);
                break;
        }
        activity.refreshStatusTexts();
        dialog.dismiss();
    }
}
