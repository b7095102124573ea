package notification;

import co.brimevio.plus.notification.InteractionStats;
import co.brimevio.plus.notification.NotificationInteractionException;

import app.data.ApplicationStore;
import app.data.Duration;
import app.data.TimedMap;
import logging.LogHelper;
import messaging.PostOffice;
import time.TimeUtils;

public final class InteractionTracker {
    /**
     * Lifetime given to entries of the interaction map.
     */
    public static final Duration EXPIRY = TimeUtils.durationOf(7L);
    public final TimedMap<InteractionStats> interactionStore;
    public final PostOffice postOffice;
    public final NotificationSettings settings;
    public final NotificationStore storage;

    public InteractionTracker(PostOffice postOffice, NotificationSettings notificationSettings, ApplicationStore brimevioStorage, NotificationStore notificationStore) {
        v3.g_2.k(postOffice, "postOffice");
        v3.g_2.k(notificationSettings, "notificationSettings");
        v3.g_2.k(brimevioStorage, "brimevioStorage");
        v3.g_2.k(notificationStore, "notificationStorage");
        this.postOffice = postOffice;
        this.settings = notificationSettings;
        this.storage = notificationStore;
        // Entries are kept under this name; renaming it separates new entries from ones already
        // stored.
        this.interactionStore = brimevioStorage.createStoredMap("notification_interactions", InteractionStats.class, new InteractionStats.Adapter(), EXPIRY);
    }

    /**
     * Returns null for an unknown message id after logging an error, so callers must handle null.
     */
    public final InteractionStats findStats(String str) {
        InteractionStats interactionStats = this.interactionStore.get(str);
        if (interactionStats == null) {
            LogHelper.logger.errorWithThrowable("Notification", "Notification Action",
                    new NotificationInteractionException("Notification interaction object missing", null),
                    new ce.d_2<>("Message Id", str));
        }
        return interactionStats;
    }
}
