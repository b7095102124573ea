package messaging;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Predicate;

public final class NonEmptyParcelFilter<T> implements Predicate {

    public static final NonEmptyParcelFilter INSTANCE = new NonEmptyParcelFilter();


    /**
     * Keeps only parcels that hold messages; each element must be a MapParcel.
     */
    @Override
    public boolean test(Object t) {
        MapParcel it = (MapParcel) t;
        Intrinsics.checkNotNullParameter(it, "it");
        return !it.messages.isEmpty();
    }
}
