package app.data;

import android.location.Location;
import app.messaging.upstream.GeofenceManager;
import java.util.concurrent.TimeUnit;
import scheduling.Schedulers;

public final class LastLocationFetcher<T, R> implements pa.e_2 {
    public static final LastLocationFetcher INSTANCE = new LastLocationFetcher<>();

    @Override
    public Object apply(Object o) {
        GeofenceManager geo = (GeofenceManager) o;
        v3.g_2.k(geo, "geo");
        na.g_2<Location> lastLocation = geo.getLastLocation();
        // Passes a fixed 5 seconds and the io scheduler. TimedLocationFetcher passes the caller's
        // Duration instead.
        return lastLocation.g(5L, TimeUnit.SECONDS, Schedulers.io).d();
    }
}
