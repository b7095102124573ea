package notification;

import android.app.Notification;
import android.content.Context;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.tasks.TaskRunner;

import co.brimevio.plus.notification.messages.downstream.NotificationMessage;
import co.brimevio.plus.utils.FileDownloader;
import io.reactivex.Single;
import kotlin.Pair;
import logging.LogHelper;
import scheduling.Schedulers;

/**
 * Shows the push server's notification messages: while the SDK's notifications are on (shouldDisplay), it builds
 * the message's notification (NotificationBuilder's steps through BuilderStepMapper: the build steps, finalize, the
 * sound) and posts it, tagged with the message id. A build that failed is tried again, up to
 * {@link #MAX_BUILD_ATTEMPTS} times in all: once a step has failed too often (ErrorHandler) the build goes on
 * without it.
 */
public final class NotificationSender {
    public static final int MAX_BUILD_ATTEMPTS = 5;
    /** The id of every posted notification; its tag is the message id. */
    public static final int NOTIFICATION_ID = 1;

    public final Context context;
    public final FileDownloader fileDownloader;
    public final NotificationDependencies dependencies;
    public final NotificationStore store;
    public final InteractionTracker interactionTracker;

    public NotificationSender(NotificationDependencies dependencies, NotificationStore store, InteractionTracker interactionTracker) {
        this.context = dependencies.context;
        this.fileDownloader = dependencies.fileDownloader;
        this.dependencies = dependencies;
        this.store = store;
        this.interactionTracker = interactionTracker;
    }

    public boolean shouldDisplay(NotificationMessage message) {
        if (!dependencies.notificationSettings.isNotificationEnabled()) {
            LogHelper.logger.info("Notification", "Notifications are off, the notification is not shown",
                    new Pair<>("Message Id", message.messageId));
            return false;
        }
        return true;
    }

    /**
     * Builds and posts the message's notification (the build runs in the background; the notification is posted on
     * the SDK's core thread).
     */
    public void display(NotificationMessage message) {
        Single.defer(() -> build(message))
                .retry((attempts, error) -> attempts < MAX_BUILD_ATTEMPTS)
                .observeOn(Schedulers.mainThread())
                .doFinally(() -> dependencies.errorHandler.clear(message.messageId))
                .subscribe(notification -> publish(message, notification), error ->
                        LogHelper.logger.errorWithThrowable("Notification", "Could not build the notification", error,
                                new Pair<>("Message Id", message.messageId)));
    }

    @SuppressWarnings("unchecked")
    private Single<Notification> build(NotificationMessage message) {
        NotificationBuilder builder = new NotificationBuilder(message, dependencies.context, dependencies.notificationSettings,
                dependencies.errorHandler, dependencies.fileDownloader, dependencies.brimevioConfig, dependencies.moshi);
        return Single.just(new NotificationCompat.Builder(context, "__brimevio_notif_channel_id"))
                .flatMap(new BuilderStepMapper(builder, 0))
                .flatMap(new BuilderStepMapper(builder, 1))
                .flatMap(new BuilderStepMapper(builder, 2));
    }

    private void publish(NotificationMessage message, Notification notification) {
        NotificationManagerCompat.from(context).notify(message.messageId, NOTIFICATION_ID, notification);
        // the last publish time (TaskRunner type 1)
        new TaskRunner(store).invoke();
        interactionTracker.onNotificationPublished(message);
        LogHelper.logger.info("Notification", "Notification published", new Pair<>("Message Id", message.messageId));
    }
}
