package app.listeners;

import android.content.DialogInterface;

import com.zaltenia.activities.SettingsActivity;

/**
 * Single-choice list of the settings dialog: keeps the tapped option in status[0] until the
 * dialog's confirm button stores it.
 */
public class SettingsChoiceListener implements DialogInterface.OnClickListener {
    public final SettingsActivity activity;
    public final int[] status;

    public SettingsChoiceListener(SettingsActivity activity, int[] status) {
        this.activity = activity;
        this.status = status;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        status[0] = which;
    }
}
