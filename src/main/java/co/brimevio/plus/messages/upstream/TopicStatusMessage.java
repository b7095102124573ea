package co.brimevio.plus.messages.upstream;

import app.messaging.upstream.MessagePayload;
import com.squareup.moshi.Json;
import io.reactivex.Completable;

/**
 * Tells the push server that the app subscribed to (status 1) or unsubscribed from (status 0) a
 * topic, and through which courier.
 */
public final class TopicStatusMessage extends MessagePayload<TopicStatusMessage> {
    public static final int TYPE = 12;

    @Json(name = "topic") public final String topic;
    @Json(name = "status") public final int status;
    @Json(name = "courier") public final String courier;

    public TopicStatusMessage(String topic, boolean subscribed, String courier) {
        super(TYPE, moshi -> moshi.adapter(TopicStatusMessage.class), null);
        this.topic = topic;
        this.status = subscribed ? 1 : 0;
        this.courier = courier;
    }

    @Override
    public Completable send() {
        return prepareForSend();
    }
}
