/*
 * Maps a GeofenceManager to its last known location, and fails with a timeout error if none
 * arrives within 5 seconds on the io scheduler. The Maybe becomes an Observable so
 * LocationRepository.getLastLocation can merge all providers through flatMap.
 */
package app.data;

import android.location.Location;
import app.messaging.upstream.GeofenceManager;
import io.reactivex.Maybe;
import io.reactivex.functions.Function;
import java.util.concurrent.TimeUnit;
import kotlin.jvm.internal.Intrinsics;
import scheduling.Schedulers;

public final class LastLocationFetcher<T, R> implements Function {
    public static final LastLocationFetcher INSTANCE = new LastLocationFetcher<>();

    @Override
    public Object apply(Object o) {
        GeofenceManager geo = (GeofenceManager) o;
        Intrinsics.checkNotNullParameter(geo, "geo");
        Maybe<Location> lastLocation = geo.getLastLocation();
        return lastLocation.timeout(5L, TimeUnit.SECONDS, Schedulers.io).toObservable();
    }
}
