package co.brimevio.plus.notification;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

/**
 * What the push SDK records about one of its notifications while it is kept (InteractionTracker): when it was
 * published, clicked and dismissed (epoch milliseconds; null until it happens).
 */
public final class InteractionStats {
    public final String messageId;
    public final long publishTime;
    public Long clickTime;
    public Long dismissTime;

    public InteractionStats(String messageId, long publishTime) {
        this.messageId = messageId;
        this.publishTime = publishTime;
    }

    /**
     * Its JSON in the store: {"message_id", "published", "clicked", "dismissed"}.
     */
    public static final class Adapter extends JsonAdapter<InteractionStats> {
        @Override
        public InteractionStats fromJson(JsonReader reader) throws IOException {
            String messageId = null;
            long publishTime = -1L;
            Long clickTime = null;
            Long dismissTime = null;
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (reader.peek() == JsonReader.Token.NULL) {
                    reader.nextNull();
                    continue;
                }
                switch (name) {
                    case "message_id": messageId = reader.nextString(); break;
                    case "published": publishTime = reader.nextLong(); break;
                    case "clicked": clickTime = reader.nextLong(); break;
                    case "dismissed": dismissTime = reader.nextLong(); break;
                    default: reader.skipValue();
                }
            }
            reader.endObject();
            InteractionStats stats = new InteractionStats(messageId, publishTime);
            stats.clickTime = clickTime;
            stats.dismissTime = dismissTime;
            return stats;
        }

        @Override
        public void toJson(JsonWriter writer, InteractionStats value) throws IOException {
            writer.beginObject();
            writer.name("message_id").value(value.messageId);
            writer.name("published").value(value.publishTime);
            writer.name("clicked").value(value.clickTime);
            writer.name("dismissed").value(value.dismissTime);
            writer.endObject();
        }
    }
}
