package messaging;

import co.brimevio.plus.messaging.UpstreamMessage;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import app.data.Duration;

public final class RawUpstreamMessage extends UpstreamMessage {

    public final Object payload;

    public RawUpstreamMessage(int type, String messageId, Duration time, Object payload) {
        super(type, messageId, time, null,8);
        checks.NullChecks.checkParameter(messageId, "messageId");
        checks.NullChecks.checkParameter(time, "time");
        this.payload = payload;
    }


    @Override
    public void writePayload(Moshi moshi, JsonWriter writer) {
        checks.NullChecks.checkParameter(moshi, "moshi");


        moshi.adapter(Object.class).toJson(writer, this.payload);
    }
}
