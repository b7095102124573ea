/*
 * Opens the video quality chooser in the settings activity with three options and the stored index
 * marked, in the same way as the font size listener.
 */
package app.listeners;

import android.view.View;

import app.settings.SettingKey;
import com.zaltenia.activities.SettingsActivity;
import com.zaltenia.application.G;

public class VideoQualityClickListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public VideoQualityClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String[] options = {"\u06a9\u06cc\u0641\u06cc\u062a \u067e\u0627\u06cc\u06cc\u0646", "\u06a9\u06cc\u0641\u06cc\u062a \u0645\u062a\u0648\u0633\u0637", "\u06a9\u06cc\u0641\u06cc\u062a \u062e\u0648\u0628"};
        int pref = G.getPrefInt("videoQualityStatus_dqwwh");
        // A stored -1 falls back to index 1, the middle option, and other stored values are passed
        // on unchanged.
        if (pref == -1) pref = 1;
        SettingsActivity.showSettingOptions(activity, options, new int[]{pref}, SettingKey.VIDEO_QUALITY);
    }
}
