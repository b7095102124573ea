/*
 * Predicate that lets through only true values; a null input throws from checkNotNullParameter
 * rather than returning false.
 */
package app.data;

import io.reactivex.functions.Predicate;
import kotlin.jvm.internal.Intrinsics;

public final class TrueFilter<T> implements Predicate {
    public static final TrueFilter INSTANCE = new TrueFilter<>();

    @Override
    public boolean test(Object o) {
        Boolean it = (Boolean) o;
        Intrinsics.checkNotNullParameter(it, "it");
        return it;
    }
}
