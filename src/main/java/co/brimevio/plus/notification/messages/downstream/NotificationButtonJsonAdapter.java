package co.brimevio.plus.notification.messages.downstream;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.util.Collections;

import notification.NotificationJsonFactory;

/**
 * The JSON adapter of {@link NotificationButton}, given by NotificationJsonFactory: its fields by their JSON names, its action
 * through the action adapter of the same Moshi. The Moshi must hold NotificationJsonFactory (the notification
 * module configures the SDK's Moshi with it).
 */
public final class NotificationButtonJsonAdapter extends JsonAdapter<NotificationButton> {
    private final JsonAdapter<NotificationButton> fields;

    public NotificationButtonJsonAdapter(Moshi moshi) {
        fields = moshi.nextAdapter(NotificationJsonFactory.INSTANCE, NotificationButton.class, Collections.emptySet());
    }

    @Override
    public NotificationButton fromJson(JsonReader reader) throws IOException {
        return fields.fromJson(reader);
    }

    @Override
    public void toJson(JsonWriter writer, NotificationButton value) throws IOException {
        fields.toJson(writer, value);
    }

    @Override
    public String toString() {
        return "JsonAdapter(NotificationButton)";
    }
}
