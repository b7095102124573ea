/*
 * Contract for geofence operations: adding a geofence from a downstream message, checking or
 * listing geofence ids, clearing older entries, and reading the last known location or one of a
 * given age.
 */
package app.messaging.upstream;

import android.location.Location;
import app.data.Duration;
import io.reactivex.Observable;
import io.reactivex.Maybe;
import io.reactivex.Single;
import co.brimevio.plus.messages.downstream.GeofenceMessage;

public interface GeofenceManager {
	Single<Boolean> addGeofence(GeofenceMessage geofence);

	void clearBefore(Duration duration);

	Maybe<Location> getLastLocation();

	Single<Boolean> isEnabled();

	Single<Boolean> hasGeofence(String geofenceId);

	Observable<String> getGeofenceIds();

	Maybe<Location> getLocationAt(Duration age);
}
