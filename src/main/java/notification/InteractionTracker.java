/*
 * Records when each notification is published, clicked and dismissed, keyed by message id, and
 * reports clicks and dismissals through the ParcelHandler. The records live in a stored map named
 * notification_interactions, created with EXPIRY. A record must be stored by
 * onNotificationPublished before a click or dismissal can update it. Without a record, the error
 * is logged, the report is still sent, and its publish time is null.
 */
package notification;

import co.brimevio.plus.notification.InteractionStats;
import co.brimevio.plus.notification.NotificationInteractionException;

import app.data.ApplicationStore;
import app.data.Duration;
import app.data.TimedMap;
import app.messaging.upstream.ParcelHandler;
import co.brimevio.plus.messaging.SendPriority;
import co.brimevio.plus.notification.messages.downstream.NotificationMessage;
import co.brimevio.plus.notification.messages.upstream.NotificationActionMessage;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import logging.LogHelper;
import time.TimeUtils;

public final class InteractionTracker {
    /**
     * Passed to createStoredMap as the time setting for the interaction records.
     */
    public static final Duration EXPIRY = TimeUtils.durationOf(7L);
    public final TimedMap<InteractionStats> interactionStore;
    public final ParcelHandler postOffice;
    public final NotificationSettings settings;
    public final NotificationStore storage;

    public InteractionTracker(ParcelHandler postOffice, NotificationSettings notificationSettings, ApplicationStore brimevioStorage, NotificationStore notificationStore) {
        Intrinsics.checkNotNullParameter(postOffice, "postOffice");
        Intrinsics.checkNotNullParameter(notificationSettings, "notificationSettings");
        Intrinsics.checkNotNullParameter(brimevioStorage, "brimevioStorage");
        Intrinsics.checkNotNullParameter(notificationStore, "notificationStorage");
        this.postOffice = postOffice;
        this.settings = notificationSettings;
        this.storage = notificationStore;
        this.interactionStore = brimevioStorage.createStoredMap("notification_interactions", InteractionStats.class, new InteractionStats.Adapter(), EXPIRY);
    }

    /**
     * Returns null when no record exists for the id, after logging a
     * NotificationInteractionException tagged with that message id, so callers must handle null.
     */
    public final InteractionStats findStats(String str) {
        InteractionStats interactionStats = this.interactionStore.get(str);
        if (interactionStats == null) {
            LogHelper.logger.errorWithThrowable("Notification", "Notification Action",
                    new NotificationInteractionException("Notification interaction object missing", null),
                    new Pair<>("Message Id", str));
        }
        return interactionStats;
    }

    /**
     * Keeps the interaction record of a notification just published.
     */
    public final void onNotificationPublished(NotificationMessage message) {
        // Publishing again with the same id replaces the record and resets its publish time.
        this.interactionStore.put(message.messageId, new InteractionStats(message.messageId, System.currentTimeMillis()));
    }

    /**
     * A tap on the notification (buttonId null) or on one of its buttons: recorded, and told to the push server.
     */
    public final void onNotificationClicked(NotificationMessage message, String buttonId) {
        onInteraction(message, NotificationActionMessage.CLICKED, buttonId);
    }

    public final void onNotificationDismissed(NotificationMessage message) {
        onInteraction(message, NotificationActionMessage.DISMISSED, null);
    }

    /**
     * Any status other than CLICKED is treated as a dismissal and sets dismissTime. The updated
     * record is then put back so the change is stored.
     */
    private void onInteraction(NotificationMessage message, String status, String buttonId) {
        // One timestamp serves both the stored record and the sent message, so the two always
        // agree.
        long now = System.currentTimeMillis();
        InteractionStats stats = findStats(message.messageId);
        if (stats != null) {
            if (NotificationActionMessage.CLICKED.equals(status)) {
                stats.clickTime = now;
            } else {
                stats.dismissTime = now;
            }
            this.interactionStore.put(message.messageId, stats);
        }
        // Sent with SendPriority.SOON. The buttonId is null for dismissals and for taps on the
        // notification body.
        this.postOffice.sendMessage(new NotificationActionMessage(message.messageId, status, buttonId,
                stats != null ? stats.publishTime : null, now), SendPriority.SOON);
    }
}
