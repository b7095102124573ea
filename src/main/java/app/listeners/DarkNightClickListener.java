package app.listeners;

import android.view.View;

import app.settings.SettingKey;

import com.zaltenia.activities.SettingsActivity;
import com.zaltenia.application.G;

/**
 * Night mode row of the settings screen: opens the choice dialog for the night mode setting.
 */
public class DarkNightClickListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public DarkNightClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String[] options = {"\u0641\u0639\u0627\u0644", "\u0630\u062e\u06cc\u0631\u0647 \u0646\u06cc\u0631\u0648", "\u063a\u06cc\u0631\u0641\u0639\u0627\u0644"};
        // An unset value, -1, is shown as 2 (off), as refreshStatusTexts does.
        int pref = G.getPrefInt("darkNightStatus_dqwwh");
        if (pref == -1) pref = 2;
        SettingsActivity.showSettingOptions(activity, options, new int[]{pref}, SettingKey.DARK_NIGHT);
    }
}
