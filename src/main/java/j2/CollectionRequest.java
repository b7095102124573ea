package j2;

import app.messaging.upstream.MessageTypeInfo;
import com.squareup.moshi.Json;

/**
 * The push server asks for one kind of the device's data now ({@link #label}, a
 * co.brimevio.plus.dranorio.Collectable's label): the location module runs its collection task for
 * it at once.
 */
public final class CollectionRequest {
    public static final int TYPE = 72;

    public static final MessageTypeInfo<CollectionRequest> INFO =
            new MessageTypeInfo<CollectionRequest>(TYPE, moshi -> moshi.adapter(CollectionRequest.class)) {};

    @Json(name = "collectable") public final String label;

    public CollectionRequest(String label) {
        this.label = label;
    }
}
