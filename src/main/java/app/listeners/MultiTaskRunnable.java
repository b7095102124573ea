package app.listeners;

import android.app.ActivityManager;

import androidx.core.content.ContextCompat;

import com.zaltenia.R;
import com.zaltenia.activities.MainActivity;

/**
 * Run shortly after the main screen starts: gives the app's entry in the multitasking (recent
 * apps) screen its name and the app's colour.
 */
public final class MultiTaskRunnable implements Runnable {
    public final MainActivity activity;

    public MultiTaskRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setTaskDescription(new ActivityManager.TaskDescription(
                activity.getString(R.string.app_name), null, ContextCompat.getColor(activity, R.color.colorPrimary)));
    }
}
