package debug;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import kotlin.text.StringsKt;

/**
 * Reads JSON numbers as Long, or as Double when they contain a decimal point or are not a plain Long.
 * Everything else is handled by the delegate adapter.
 */
public final class NumberAdapter extends JsonAdapter<Object> {
    public final JsonAdapter<Object> delegate;

    public NumberAdapter(JsonAdapter<Object> delegate) {
        this.delegate = delegate;
    }

    @Override
    public Object fromJson(JsonReader reader) throws IOException {
        if (reader.peek() != JsonReader.Token.NUMBER) {
            return delegate.fromJson(reader);
        }
        // nextString accepts a NUMBER token and keeps its literal text, so the decimal-point test
        // sees what was written.
        String next = reader.nextString();
        // A '.' selects Double: "3" gives Long 3 and "3.5" gives Double 3.5; text that parseLong
        // rejects, such as "1e3" or a value beyond the long range, is read as Double.
        return StringsKt.contains(next, ".", false)
                ? (Object) Double.valueOf(Double.parseDouble(next))
                : parseLongOrDouble(next);
    }

    private static Object parseLongOrDouble(String next) {
        try {
            return Long.valueOf(Long.parseLong(next));
        } catch (NumberFormatException e) {
            return Double.valueOf(Double.parseDouble(next));
        }
    }

    @Override
    public void toJson(JsonWriter writer, Object value) throws IOException {
        delegate.toJson(writer, value);
    }
}
