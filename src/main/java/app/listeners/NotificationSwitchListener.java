package app.listeners;

import app.registration.NotificationRegistry;

import com.zaltenia.activities.SettingsActivity;
import com.zaltenia.application.G;

import notification.NotificationHandler;

/**
 * PreferenceManager's listener while the settings screen is open: applies the stored notification
 * setting to the push topic, as the start-up user check does. 0 (none) unsubscribes from breaking
 * news and hides notifications; 1, or unset, subscribes and shows them.
 */
public class NotificationSwitchListener implements Runnable {
    public final SettingsActivity activity;

    public NotificationSwitchListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        NotificationHandler handler = (NotificationHandler) NotificationRegistry.get("notification");
        if (G.getPrefInt("notificationStatus_dqwwh") == 0) {
            NotificationRegistry.unsubscribe("breakingNewsNotification", null);
            handler.hide();
        } else {
            NotificationRegistry.subscribe("breakingNewsNotification", null);
            handler.show();
        }
    }
}
