package co.brimevio.plus.dranorio.messages.upstream;

import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.util.Map;

import app.messaging.upstream.AbstractSendMessage;
import io.reactivex.Completable;

/**
 * The data one of the location module's collectors gathered, sent upstream as a message of that
 * collector's type (co.brimevio.plus.dranorio.Collectable), its data as the message's fields.
 */
public final class DeviceDataMessage extends AbstractSendMessage {
    public final Map<String, Object> data;

    public DeviceDataMessage(int messageType, Map<String, Object> data) {
        super(messageType);
        this.data = data;
    }

    @Override
    public void writeJson(Moshi moshi, JsonWriter writer) throws IOException {
        moshi.adapter(Object.class).toJson(writer, data);
    }

    @Override
    public Completable send() {
        return prepareForSend();
    }
}
