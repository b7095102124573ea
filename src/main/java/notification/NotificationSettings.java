package notification;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import app.data.ApplicationStore;

/**
 * The push SDK's notification settings, kept in its store: whether its notifications are shown (the app turns them
 * on and off through NotificationHandler/NotificationService) and whether a message's own sound may play.
 */
public final class NotificationSettings {
    static final String NOTIFICATIONS_ENABLED = "notifications_enabled";
    static final String CUSTOM_SOUND_ENABLED = "notification_custom_sound_enabled";

    private final Context context;
    private final ApplicationStore store;

    public NotificationSettings(Context context, ApplicationStore store) {
        this.context = context;
        this.store = store;
    }

    /**
     * Whether a notification is shown: the SDK's own switch (on until the app turns it off) is on and the user lets
     * the app post notifications.
     */
    public boolean isNotificationEnabled() {
        return store.getBoolean(NOTIFICATIONS_ENABLED, true) && NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public void setNotificationEnabled(boolean enabled) {
        store.putBoolean(NOTIFICATIONS_ENABLED, enabled);
    }

    public boolean isCustomSoundEnabled() {
        return store.getBoolean(CUSTOM_SOUND_ENABLED, true);
    }
}
