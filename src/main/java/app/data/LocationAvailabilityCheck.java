package app.data;

import app.messaging.upstream.GeofenceManager;
import java.util.concurrent.TimeUnit;
import scheduling.Schedulers;

public final class LocationAvailabilityCheck<T, R> implements pa.e_2 {
    public static final LocationAvailabilityCheck INSTANCE = new LocationAvailabilityCheck<>();

    @Override
    public Object apply(Object o) {
        GeofenceManager it = (GeofenceManager) o;
        v3.g_2.k(it, "it");
        na.r_2<Boolean> enabled = it.isEnabled();
        // Passes 10 seconds on the io scheduler, plus Boolean.FALSE, to the receiver's isEnabled
        // stream.
        return enabled.q(10L, TimeUnit.SECONDS, Schedulers.io).n(Boolean.FALSE);
    }
}
