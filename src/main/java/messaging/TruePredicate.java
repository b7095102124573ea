package messaging;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Predicate;

/**
 * Passes an element only when it is Boolean true; null is rejected.
 */
public final class TruePredicate<T> implements Predicate {

    public static final TruePredicate INSTANCE = new TruePredicate();

    @Override
    public boolean test(Object o) {
        Boolean it = (Boolean) o;
        Intrinsics.checkNotNullParameter(it, "it");
        return it;
    }
}
