package geofence;

import java.util.HashMap;
import java.util.Map;

import app.messaging.upstream.ParcelHandler;
import co.brimevio.plus.messaging.ParcelParseException;

/**
 * Hands a triggered geofence's message to the post office as a downstream parcel of one message,
 * so that it reaches the handler of its type as if the push server had sent it then.
 */
public final class GeofenceMessenger {
    public final ParcelHandler postOffice;

    public GeofenceMessenger(ParcelHandler postOffice) {
        this.postOffice = postOffice;
    }

    public void deliver(Map<String, Object> content, int type) throws ParcelParseException {
        Map<String, Object> parcel = new HashMap<>();
        parcel.put("t" + type, content);
        postOffice.handleParcel(parcel, null);
    }
}
