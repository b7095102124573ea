package co.brimevio.plus.messages.downstream;

/**
 * A geofence the push server asks the app to watch. The SDK's location module (not in the build
 * yet) reads and adds its fields; the couriers' geofence receivers (GeofenceManager) take it.
 */
public class GeofenceMessage {
}
