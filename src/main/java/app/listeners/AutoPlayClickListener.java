/*
 * Opens the auto-play setting chooser in the settings activity with a single option and the stored
 * choice marked.
 */
package app.listeners;

import android.view.View;

import app.settings.SettingKey;
import com.zaltenia.activities.SettingsActivity;
import com.zaltenia.application.G;

public class AutoPlayClickListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public AutoPlayClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String[] options = {"\u0647\u0631\u06af\u0632"};
        int pref = G.getPrefInt("autoPlayVideoStatus_dqwwh");
        // A stored value of -1 is replaced by 0, the index of the only option.
        if (pref == -1) pref = 0;
        SettingsActivity.showSettingOptions(activity, options, new int[]{pref}, SettingKey.AUTO_PLAY_VIDEO);
    }
}
