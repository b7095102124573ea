package notification;

import co.brimevio.plus.notification.messages.downstream.NotificationMessage;

import logging.LogHelper;
import logging.Logger2;

/**
 * Logs the message id before an update notification is published. A null message is logged with a
 * null id instead of failing.
 */
public final class PublishUpdateLogger<T> implements pa.d_2 {
    public static final PublishUpdateLogger INSTANCE = new PublishUpdateLogger<>();

    @Override // pa.d_2
    public void c(Object obj) {
        NotificationMessage notificationMessage = (NotificationMessage) obj;
        Logger2 logger2 = LogHelper.logger;
        ce.d_2[] headerPairArr = new ce.d_2[1];
        headerPairArr[0] = new ce.d_2<>("Message Id", notificationMessage != null ? notificationMessage.messageId : null);
        logger2.info("Notification", "Publishing update notification", headerPairArr);
    }
}
