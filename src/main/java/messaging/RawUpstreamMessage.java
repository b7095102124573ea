package messaging;

import kotlin.jvm.internal.Intrinsics;
import java.io.IOException;

import co.brimevio.plus.messaging.UpstreamMessage;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import app.data.Duration;

public final class RawUpstreamMessage extends UpstreamMessage {

    public final Object payload;

    public RawUpstreamMessage(int type, String messageId, Duration time, Object payload) {
        super(type, messageId, time);
        Intrinsics.checkNotNullParameter(messageId, "messageId");
        Intrinsics.checkNotNullParameter(time, "time");
        this.payload = payload;
    }


    @Override
    public void writeJson(Moshi moshi, JsonWriter writer) throws IOException {
        Intrinsics.checkNotNullParameter(moshi, "moshi");


        moshi.adapter(Object.class).toJson(writer, this.payload);
    }
}
