/*
 * Consumer that logs at info level, under the Notification tag, that an update notification is
 * being published, with the message id attached as a header pair.
 */
package notification;

import co.brimevio.plus.notification.messages.downstream.NotificationMessage;

import io.reactivex.functions.Consumer;
import kotlin.Pair;
import logging.LogHelper;
import logging.Logger2;

public final class PublishUpdateLogger<T> implements Consumer {
    public static final PublishUpdateLogger INSTANCE = new PublishUpdateLogger<>();

    @Override // pa.d_2
    public void accept(Object obj) {
        NotificationMessage notificationMessage = (NotificationMessage) obj;
        Logger2 logger2 = LogHelper.logger;
        Pair[] headerPairArr = new Pair[1];
        // A null message logs a null id instead of throwing.
        headerPairArr[0] = new Pair<>("Message Id", notificationMessage != null ? notificationMessage.messageId : null);
        logger2.info("Notification", "Publishing update notification", headerPairArr);
    }
}
