/*
 * Maps a GeofenceManager to whether it reports being enabled, waiting at most 10 seconds on the io
 * scheduler. A timeout or any other error becomes false, so the result never fails.
 */
package app.data;

import app.messaging.upstream.GeofenceManager;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import java.util.concurrent.TimeUnit;
import kotlin.jvm.internal.Intrinsics;
import scheduling.Schedulers;

public final class LocationAvailabilityCheck<T, R> implements Function {
    public static final LocationAvailabilityCheck INSTANCE = new LocationAvailabilityCheck<>();

    @Override
    public Object apply(Object o) {
        GeofenceManager it = (GeofenceManager) o;
        Intrinsics.checkNotNullParameter(it, "it");
        Single<Boolean> enabled = it.isEnabled();
        return enabled.timeout(10L, TimeUnit.SECONDS, Schedulers.io).onErrorReturnItem(Boolean.FALSE);
    }
}
