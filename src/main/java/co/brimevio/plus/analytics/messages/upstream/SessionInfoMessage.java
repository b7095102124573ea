package co.brimevio.plus.analytics.messages.upstream;

import com.squareup.moshi.Json;

import java.util.List;

import app.messaging.upstream.MessagePayload;
import co.brimevio.plus.analytics.session.SessionActivity;
import io.reactivex.Completable;

/**
 * Tells the push server of a session that ended: its id and its flow (the activities shown, with their durations
 * and the fragments each showed) and the app's version.
 */
public final class SessionInfoMessage extends MessagePayload<SessionInfoMessage> {
    public static final int TYPE = 25;

    @Json(name = "session_id") public final String sessionId;
    @Json(name = "flow") public final List<SessionActivity> flow;
    @Json(name = "av_code") public final Long appVersionCode;

    public SessionInfoMessage(String sessionId, List<SessionActivity> flow, Long appVersionCode) {
        super(TYPE, moshi -> moshi.adapter(SessionInfoMessage.class), null);
        this.sessionId = sessionId;
        this.flow = flow;
        this.appVersionCode = appVersionCode;
    }

    @Override
    public Completable send() {
        return prepareForSend();
    }
}
