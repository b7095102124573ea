package co.brimevio.plus.dranorio.geofence;

import java.util.Map;

import co.brimevio.plus.internal.BrimevioException;

/**
 * A geofence that could not be kept, triggered or removed; data (may be null) says which.
 */
public final class GeofenceException extends BrimevioException {
    public final Map<String, Object> data;

    public GeofenceException(String message, Throwable cause, Map<String, Object> data) {
        super(message, cause);
        this.data = data;
    }
}
