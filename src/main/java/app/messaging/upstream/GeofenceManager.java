package app.messaging.upstream;

import android.location.Location;
import app.data.Duration;
import app.rx.Observable;
import app.rx.PayloadSource;
import app.rx.TaskFactory;
import co.brimevio.plus.messages.downstream.GeofenceMessage;

/**
 * Geofence and location operations; addGeofence and the boolean queries return TaskFactory results
 * instead of plain values.
 */
public interface GeofenceManager {
	TaskFactory<Boolean> addGeofence(GeofenceMessage geofence);

	void clearBefore(Duration duration);

	PayloadSource<Location> getLastLocation();

	TaskFactory<Boolean> isEnabled();

	TaskFactory<Boolean> hasGeofence(String geofenceId);

	Observable<String> getGeofenceIds();

	PayloadSource<Location> getLocationAt(Duration age);
}
