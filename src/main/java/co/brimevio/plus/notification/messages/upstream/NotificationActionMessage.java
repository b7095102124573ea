package co.brimevio.plus.notification.messages.upstream;

import com.squareup.moshi.Json;

import app.messaging.upstream.MessagePayload;
import io.reactivex.Completable;

/**
 * Tells the push server what the user did with one of its notifications (upstream message type {@link #TYPE}): the
 * notification's message id, "clicked" (with the button, when a button was tapped) or "dismissed", when the
 * notification was shown and when the user acted on it (epoch milliseconds).
 */
public final class NotificationActionMessage extends MessagePayload<NotificationActionMessage> {
    public static final int TYPE = 1;

    public static final String CLICKED = "clicked";
    public static final String DISMISSED = "dismissed";

    @Json(name = "orig_msg_id") public final String originalMessageId;
    @Json(name = "status") public final String status;
    @Json(name = "btn_id") public final String buttonId;
    @Json(name = "published") public final Long publishTime;
    @Json(name = "time") public final long actionTime;

    public NotificationActionMessage(String originalMessageId, String status, String buttonId, Long publishTime,
                                     long actionTime) {
        super(TYPE, moshi -> moshi.adapter(NotificationActionMessage.class), null);
        this.originalMessageId = originalMessageId;
        this.status = status;
        this.buttonId = buttonId;
        this.publishTime = publishTime;
        this.actionTime = actionTime;
    }

    @Override
    public Completable send() {
        return prepareForSend();
    }
}
