package messaging;

import functions.Filter;

public final class NonEmptyParcelFilter<T> implements Filter {

    public static final NonEmptyParcelFilter INSTANCE = new NonEmptyParcelFilter();


    /**
     * Keeps only parcels that hold messages; each element must be a MapParcel.
     */
    @Override
    public boolean test(Object t) {
        MapParcel it = (MapParcel) t;
        checks.NullChecks.checkParameter(it, "it");
        return !it.messages.isEmpty();
    }
}
