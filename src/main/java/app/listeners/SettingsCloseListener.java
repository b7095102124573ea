/*
 * Click handler that closes the settings screen by finishing its activity.
 */
package app.listeners;

import android.view.View;

import com.zaltenia.activities.SettingsActivity;

public class SettingsCloseListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public SettingsCloseListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
