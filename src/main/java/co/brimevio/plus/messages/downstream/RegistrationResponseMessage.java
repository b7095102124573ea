package co.brimevio.plus.messages.downstream;

import app.messaging.upstream.MessageTypeInfo;
import com.squareup.moshi.Json;

/**
 * The push server's answer to a registration: "success" once the device is registered.
 */
public final class RegistrationResponseMessage {
    public static final int TYPE = 10;

    /** The parser the post office uses for this type. */
    public static final MessageTypeInfo<RegistrationResponseMessage> INFO =
            new MessageTypeInfo<RegistrationResponseMessage>(TYPE, moshi -> moshi.adapter(RegistrationResponseMessage.class)) {};

    @Json(name = "status") public final String status;

    public RegistrationResponseMessage(String status) {
        this.status = status;
    }

    public boolean isSuccess() {
        return "success".equals(status);
    }
}
