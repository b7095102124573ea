package app.data;

import android.location.Location;
import app.messaging.upstream.GeofenceManager;
import scheduling.Schedulers;

public final class TimedLocationFetcher<T, R> implements pa.e_2 {
    public final Duration timeout;

    @Override
    public Object apply(Object o) {
        GeofenceManager geo = (GeofenceManager) o;
        v3.g_2.k(geo, "geo");
        na.g_2<Location> location = geo.getLocationAt(this.timeout);
        // The same timeout goes both to getLocationAt and, as value and unit, with the io
        // scheduler.
        return location.g(this.timeout.value, this.timeout.unit, Schedulers.io).d();
    }

    public TimedLocationFetcher(Duration timeout) {
        super();
        this.timeout = timeout;
    }
}
