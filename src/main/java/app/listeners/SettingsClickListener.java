package app.listeners;

import android.view.View;

import app.settings.SettingKey;

import com.zaltenia.activities.SettingsActivity;
import com.zaltenia.application.G;

/**
 * Notification row of the settings screen: opens the choice dialog for the notification setting.
 */
public class SettingsClickListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public SettingsClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String[] options = {"\u0647\u06cc\u0686\u06a9\u062f\u0627\u0645", "\u0641\u0642\u0637 \u0627\u062e\u0628\u0627\u0631 \u0645\u0647\u0645 \u0631\u0627 \u0646\u0645\u0627\u06cc\u0634 \u0628\u062f\u0647"};
        // An unset value, -1, is shown as 1, as refreshStatusTexts does.
        int pref = G.getPrefInt("notificationStatus_dqwwh");
        if (pref == -1) pref = 1;
        SettingsActivity.showSettingOptions(activity, options, new int[]{pref}, SettingKey.NOTIFICATION);
    }
}
