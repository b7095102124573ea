/*
 * Rx predicate that passes an item only when it is Boolean TRUE; a null item fails with
 * NullPointerException on unboxing.
 */
package app.registration;

import io.reactivex.functions.Predicate;

public final class TruthyFilter<T> implements Predicate {
    public static final TruthyFilter INSTANCE = new TruthyFilter();

    @Override
    public final boolean test(Object obj) {
        Boolean bool = (Boolean) obj;
        return bool.booleanValue();
    }
}
