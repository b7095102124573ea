package app.data;

import android.location.Location;
import java.util.Iterator;
import java.util.List;

/**
 * Picks the location with the greatest getTime and passes it to b. When the list is empty, a is
 * called instead.
 */
public final class LatestLocationSource<T> implements na.j_2<T> {
    public final List locations;

    @Override
    public final void a(na.h_2 emitter) {
        Iterable list = locations;
        v3.g_2.c(list, "list");
        Iterator iterator = list.iterator();
        Object newest;
        if (!iterator.hasNext()) {
            newest = null;
        } else {
            newest = iterator.next();
            if (iterator.hasNext()) {
                // From here on every element is cast to Location.
                Location first = (Location) newest;
                v3.g_2.c(first, "i");
                long newestTime = first.getTime();
                do {
                    Object candidate = iterator.next();
                    Location candidateLocation = (Location) candidate;
                    v3.g_2.c(candidateLocation, "i");
                    long candidateTime = candidateLocation.getTime();
                    // Strict less-than keeps the earliest of equal times, e.g. times 5, 9, 9
                    // select the first 9.
                    if (newestTime < candidateTime) {
                        newest = candidate;
                        newestTime = candidateTime;
                    }
                } while (iterator.hasNext());
            }
        }

        // A list holding a single null element also ends in a rather than b.
        Location location = (Location) newest;
        if (location != null) {
            ((va.c_2.a_2) emitter).b(location);
        } else {
            ((va.c_2.a_2) emitter).a();
        }

    }

    public LatestLocationSource(List locations) {
        super();
        this.locations = locations;
    }
}
