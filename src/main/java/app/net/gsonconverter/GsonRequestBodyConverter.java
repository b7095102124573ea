/*
 * Turns an outgoing value into a JSON request body. The adapter writes the value as UTF-8 text
 * into an in-memory Buffer, and the buffer's bytes are then wrapped with a JSON content type.
 */
package app.net.gsonconverter;

import bytes.Buffer;
import bytes.BufferOutputStream;

import com.google.gson.Gson;
import com.google.gson.stream.JsonWriter;

import http.ByteStringRequestBody;
import http.ContentType;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import json.JsonDeserializer;

import retrofit2.Converter;

public final class GsonRequestBodyConverter<T> implements Converter {
    /**
     * The charset declared here matches the UTF_8 encoder used in convert, so the header agrees
     * with the bytes actually written.
     */
    public static final ContentType MEDIA_TYPE = ContentType.parse("application/json; charset=UTF-8");
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    public final Gson gson;
    public final JsonDeserializer<T> adapter;

    public GsonRequestBodyConverter(Gson gson, JsonDeserializer<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public Object convert(Object value) throws IOException {
        Buffer buffer = new Buffer();
        OutputStreamWriter writer = new OutputStreamWriter(new BufferOutputStream(buffer), UTF_8);
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, (T) value);
        // Closing the JsonWriter also closes and flushes the OutputStreamWriter, pushing any
        // characters it still holds into the buffer; reading the buffer before this could lose the
        // tail of the JSON.
        jsonWriter.close();
        return new ByteStringRequestBody(buffer.readByteString(), MEDIA_TYPE);
    }
}
