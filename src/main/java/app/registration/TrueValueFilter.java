/*
 * A predicate that passes only true Booleans, used by ConsentManager to wait for consent; a null
 * or non-Boolean input throws.
 */
package app.registration;

import io.reactivex.functions.Predicate;
import kotlin.jvm.internal.Intrinsics;

public final class TrueValueFilter<T> implements Predicate {
    public static final TrueValueFilter instance = new TrueValueFilter<>();

    @Override
    public final boolean test(Object it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        boolean it2 = (Boolean) it;
        return it2;
    }
}
