package co.brimevio.plus.notification;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationManagerCompat;

import actions.NotificationAction;
import co.brimevio.plus.notification.messages.downstream.NotificationMessage;
import kotlin.Pair;
import logging.LogHelper;
import notification.NotificationComponent;
import notification.NotificationSender;

/**
 * Where the push SDK's notifications send their taps and dismissals (declared in the manifest; the intents are made
 * by NotificationBuilder.createActionIntent and the build's dismiss step). The extras: "notification", the message
 * as JSON; "response_action", "clicked" or "dismissed"; for a click, "action", the action to run as JSON, and
 * "button_id" when a button was tapped. A click runs the action and closes the notification; both are recorded
 * (InteractionTracker), which tells the push server.
 */
public final class NotificationActionService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            if (intent != null) {
                handle(intent);
            }
        } catch (Exception e) {
            LogHelper.logger.errorWithThrowable("Notification", "Could not handle a notification interaction",
                    new NotificationInteractionException("Notification interaction failed", e));
        } finally {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    private void handle(Intent intent) throws Exception {
        NotificationComponent component = NotificationComponent.getInstance();
        if (component == null) {
            LogHelper.logger.warn("Notification", "Notification interaction before the push SDK has started, ignoring it");
            return;
        }
        NotificationMessage message = component.moshi.classAdapter(NotificationMessage.class)
                .fromJson(intent.getStringExtra("notification"));
        if (message == null) {
            throw new IllegalArgumentException("The interaction carries no notification");
        }
        if (!"clicked".equals(intent.getStringExtra("response_action"))) {
            component.interactionTracker.onNotificationDismissed(message);
            return;
        }
        String buttonId = intent.getStringExtra("button_id");
        NotificationManagerCompat.from(this).cancel(message.messageId, NotificationSender.NOTIFICATION_ID);
        component.interactionTracker.onNotificationClicked(message, buttonId);
        NotificationAction action = component.moshi.classAdapter(NotificationAction.class).fromJson(intent.getStringExtra("action"));
        LogHelper.logger.info("Notification", "Notification clicked", new Pair<>("Message Id", message.messageId),
                new Pair<>("Button Id", buttonId), new Pair<>("Action", action == null ? null : action.getClass().getSimpleName()));
        if (action != null) {
            action.execute(this);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
