/*
 * Opens the font size chooser in the settings activity with three options and the stored index
 * marked.
 */
package app.listeners;

import android.view.View;

import app.settings.SettingKey;
import com.zaltenia.activities.SettingsActivity;
import com.zaltenia.application.G;

public class FontSizeClickListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public FontSizeClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String[] options = {"\u0641\u0648\u0646\u062a \u0633\u0627\u06cc\u0632 \u06a9\u0648\u0686\u06a9", "\u0641\u0648\u0646\u062a \u0633\u0627\u06cc\u0632 \u0645\u062a\u0648\u0633\u0637", "\u0641\u0648\u0646\u062a \u0633\u0627\u06cc\u0632 \u0628\u0632\u0631\u06af"};
        int pref = G.getPrefInt("fontSizeStatus_dqwwh");
        // A stored -1 falls back to index 1, the middle option. Other values pass through
        // unchanged, so nothing here limits them to 0–2.
        if (pref == -1) pref = 1;
        SettingsActivity.showSettingOptions(activity, options, new int[]{pref}, SettingKey.FONT_SIZE);
    }
}
