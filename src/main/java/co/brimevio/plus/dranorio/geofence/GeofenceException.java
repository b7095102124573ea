package co.brimevio.plus.dranorio.geofence;

/**
 * A geofence operation that failed (adding, removing, or a trigger whose geofence is missing); cause and the log
 * data pairs may be null.
 */
public class GeofenceException extends Exception {
    public final kotlin.Pair<String, Object>[] data;

    public GeofenceException(String message, Throwable cause, kotlin.Pair<String, Object>[] data) {
        super(message, cause);
        this.data = data;
    }
}
