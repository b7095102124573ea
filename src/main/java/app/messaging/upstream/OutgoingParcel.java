package app.messaging.upstream;

import co.brimevio.plus.messaging.UpstreamMessage;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A group of upstream messages sent in one courier message. Its JSON body holds one array per
 * message type, under "t" and the type ("t10": [..]); writeJson writes those fields into an object
 * the caller opens, so a stamped parcel can add its own fields beside them.
 */
public class OutgoingParcel {
    public final String parcelId;
    public final List<? extends UpstreamMessage> messages;

    public OutgoingParcel(String parcelId, List<? extends UpstreamMessage> messages) {
        this.parcelId = parcelId;
        this.messages = messages;
    }

    public void writeJson(Moshi moshi, JsonWriter writer) throws IOException {
        Map<Integer, List<UpstreamMessage>> byType = new LinkedHashMap<>();
        for (UpstreamMessage message : messages) {
            List<UpstreamMessage> list = byType.get(message.messageType);
            if (list == null) {
                list = new ArrayList<>();
                byType.put(message.messageType, list);
            }
            list.add(message);
        }
        for (Map.Entry<Integer, List<UpstreamMessage>> entry : byType.entrySet()) {
            writer.name("t" + entry.getKey());
            writer.beginArray();
            for (UpstreamMessage message : entry.getValue()) {
                message.writeJson(moshi, writer);
            }
            writer.endArray();
        }
    }

    /** The whole parcel as one JSON object. */
    public final String toJson(Moshi moshi) {
        okio.Buffer buffer = new okio.Buffer();
        try {
            JsonWriter writer = JsonWriter.of(buffer);
            writer.beginObject();
            writeJson(moshi, writer);
            writer.endObject();
            writer.flush();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return buffer.readUtf8();
    }
}
