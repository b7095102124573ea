package notification;

import java.util.concurrent.TimeUnit;

import app.data.Duration;
import co.brimevio.plus.internal.BrimevioException;
import co.brimevio.plus.notification.messages.downstream.NotificationMessage;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import logging.LogHelper;
import scheduling.Schedulers;
import time.TimeUtils;

/**
 * Delayed and updated publishing of the notifications the store keeps (NotificationStore): at the SDK's start, the
 * shown notification is published again as an update, and the pending one is published 15 seconds later (the
 * delayed one), each only when no notification was published in the last day; a kept notification older than 7 days
 * is dropped, and so is a pending one for an app version older than the installed one.
 *
 * These are the steps of DelayCheckFilter (its filter, and its kinds: 0 the update, 1 and 2 the delayed one) and of
 * the two BackgroundTask kinds its apply builds, 5 (the shown notification) and 6 (the pending one). DelayCheckFilter
 * can't be built without BackgroundTask, and BackgroundTask can't be built (its kind 12 needs Firebase Messaging's
 * package-private image download), so this class takes them; it logs through DelayCheckFilter's loggers
 * (PublishUpdateLogger, DelayedExistsLogger, DelayedPublishLogger).
 */
public final class DelayedPublishing {
    /** How long after the start a delayed notification is published. */
    public static final long DELAY_SECONDS = 15L;
    /** How long a kept notification stays. */
    public static final Duration KEEP_TIME = TimeUtils.durationOf(7L);

    public final NotificationStore storage;
    public final NotificationSender sender;

    public DelayedPublishing(NotificationStore storage, NotificationSender sender) {
        this.storage = storage;
        this.sender = sender;
    }

    /** DelayCheckFilter's filter: nothing was published yet, or the last publish is at least a day old. */
    public boolean mayPublish(NotificationMessage message) {
        long lastPublish = storage.lastPublishTime.getValue(storage, NotificationStore.delegatedProperties[0]);
        return lastPublish == -1L || System.currentTimeMillis() - lastPublish >= TimeUtils.durationOf(1L).toMillis();
    }

    /** BackgroundTask kind 5: the shown notification kept less than 7 days ago (an older one is dropped), or null. */
    public NotificationMessage shownMessage() {
        long shownTime = storage.shownTime.get();
        if (shownTime == -1L) {
            return null;
        }
        if (System.currentTimeMillis() - shownTime > KEEP_TIME.toMillis()) {
            storage.clearShown();
            return null;
        }
        return storage.shownMessage.get();
    }

    /**
     * BackgroundTask kind 6: the pending notification kept less than 7 days ago and meant for this app's version (its
     * highest version code at least the installed one), or null; one that is not is dropped.
     */
    public NotificationMessage pendingMessage() throws BrimevioException {
        long pendingTime = storage.pendingTime.get();
        if (pendingTime == -1L) {
            return null;
        }
        if (System.currentTimeMillis() - pendingTime >= KEEP_TIME.toMillis()) {
            storage.clearPending();
            return null;
        }
        NotificationMessage message = storage.pendingMessage.get();
        Long versionCode = storage.packageInfoProvider.getVersionCode(storage.packageName);
        if (versionCode == null) {
            throw new BrimevioException("Could not obtain application version code", null);
        }
        long maxVersionCode = message != null && message.maxVersionCode != null ? message.maxVersionCode : -1L;
        if (maxVersionCode >= versionCode) {
            return message;
        }
        storage.clearPending();
        return null;
    }

    /** Each true of the triggers (the SDK's start) checks the kept notifications. */
    public void start(Observable<Boolean> triggers) {
        triggers.filter(trigger -> trigger)
                .flatMapMaybe(trigger -> Maybe.fromCallable(this::shownMessage))
                .filter(this::mayPublish)
                .doOnNext(logger(PublishUpdateLogger.INSTANCE))
                .subscribe(this::publish, this::logError);
        triggers.filter(trigger -> trigger)
                .flatMapMaybe(trigger -> Maybe.fromCallable(this::pendingMessage))
                .filter(this::mayPublish)
                .doOnNext(logger(DelayedExistsLogger.INSTANCE))
                .delay(DELAY_SECONDS, TimeUnit.SECONDS, Schedulers.mainThread())
                .doOnNext(logger(DelayedPublishLogger.INSTANCE))
                .subscribe(this::publish, this::logError);
    }

    @SuppressWarnings("unchecked")
    private static Consumer<NotificationMessage> logger(Consumer<?> logger) {
        return (Consumer<NotificationMessage>) logger;
    }

    private void publish(NotificationMessage message) {
        if (sender.shouldDisplay(message)) {
            sender.display(message);
        }
    }

    private void logError(Throwable error) {
        LogHelper.logger.errorWithThrowable("Notification", "Could not publish a kept notification", error);
    }
}
