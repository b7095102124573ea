/*
 * Drops parcels that hold no events, so sendPendingEvents never logs or posts an empty parcel.
 */
package app.dispatch;

public final class NonEmptyFilter<T> implements io.reactivex.rxjava3.functions.Predicate {
    public static final NonEmptyFilter instance = new NonEmptyFilter<>();

    @Override
    public boolean test(Object obj) {
        return !((Parcel) obj).events.isEmpty();
    }
}
