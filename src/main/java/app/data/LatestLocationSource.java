/*
 * Maybe source that emits the most recent Location in the list, judged by getTime, or completes
 * empty when the list has none. The scan runs at subscription, so it sees the list as it is at
 * that moment.
 */
package app.data;

import android.location.Location;
import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeOnSubscribe;
import java.util.Iterator;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class LatestLocationSource<T> implements MaybeOnSubscribe<T> {
    public final List locations;

    @Override
    public final void subscribe(MaybeEmitter emitter) {
        Iterable list = locations;
        Intrinsics.checkNotNullExpressionValue(list, "list");
        Iterator iterator = list.iterator();
        Object newest;
        if (!iterator.hasNext()) {
            newest = null;
        } else {
            // With one element the loop is skipped, and that element wins without a time check.
            newest = iterator.next();
            if (iterator.hasNext()) {
                Location first = (Location) newest;
                Intrinsics.checkNotNullExpressionValue(first, "i");
                long newestTime = first.getTime();
                do {
                    Object candidate = iterator.next();
                    Location candidateLocation = (Location) candidate;
                    Intrinsics.checkNotNullExpressionValue(candidateLocation, "i");
                    long candidateTime = candidateLocation.getTime();
                    // The strict comparison keeps the first of equal times: for times 100, 300,
                    // 300 the second element wins.
                    if (newestTime < candidateTime) {
                        newest = candidate;
                        newestTime = candidateTime;
                    }
                } while (iterator.hasNext());
            }
        }

        Location location = (Location) newest;
        // The value is null when the list is empty, so the Maybe then completes without a value.
        if (location != null) {
            emitter.onSuccess(location);
        } else {
            emitter.onComplete();
        }

    }

    public LatestLocationSource(List locations) {
        super();
        this.locations = locations;
    }
}
