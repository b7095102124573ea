/*
 * Maps a GeofenceManager to a location request for the given Duration, and fails the request with
 * a timeout error if nothing arrives within that same Duration on the io scheduler. The Observable
 * form lets LocationRepository merge all receivers with flatMap.
 */
package app.data;

import android.location.Location;
import app.messaging.upstream.GeofenceManager;
import io.reactivex.Maybe;
import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;
import scheduling.Schedulers;

public final class TimedLocationFetcher<T, R> implements Function {
    public final Duration timeout;

    @Override
    public Object apply(Object o) {
        GeofenceManager geo = (GeofenceManager) o;
        Intrinsics.checkNotNullParameter(geo, "geo");
        Maybe<Location> location = geo.getLocationAt(this.timeout);
        return location.timeout(this.timeout.value, this.timeout.unit, Schedulers.io).toObservable();
    }

    public TimedLocationFetcher(Duration timeout) {
        super();
        this.timeout = timeout;
    }
}
