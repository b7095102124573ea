package messaging;

import kotlin.jvm.internal.Intrinsics;
import java.io.IOException;

import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import app.messaging.upstream.OutgoingParcel;

import java.util.Map;

public final class MapParcel extends OutgoingParcel {

    public final Map<String, Object> values;

    /**
     * The parent fields are read from parcel in the super call, so a null parcel fails there.
     */
    public MapParcel(OutgoingParcel parcel, Map<String, ? extends Object> values) {
        super(parcel.parcelId, parcel.messages);
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        this.values = (Map<String, Object>) values;
    }

    /**
     * Writes the base parcel JSON first, then each extra value as a field at the same level, in
     * map order.
     */
    @Override
    public void writeJson(Moshi moshi, JsonWriter jsonWriter) throws IOException {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        super.writeJson(moshi, jsonWriter);
        for (Map.Entry<String, Object> entry : this.values.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            jsonWriter.name(key);
            // String, Integer, Boolean, Long and Double values are written as they are.
            if (value instanceof String) {
                jsonWriter.value((String) value);

            } else if (value instanceof Integer) {
                jsonWriter.value((Number) value);

            } else if (value instanceof Boolean) {
                jsonWriter.value((Boolean) value);
            } else if (value instanceof Long) {
                jsonWriter.value(((Number) value).longValue());

            } else if (value instanceof Double) {
                jsonWriter.value(((Number) value).doubleValue());
            }
            // Any other value (null included) is written as null, so each name gets its value.
            if (!(value instanceof String || value instanceof Integer || value instanceof Boolean
                    || value instanceof Long || value instanceof Double)) {
                jsonWriter.nullValue();
            }

        }
    }
}
