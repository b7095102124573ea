package messaging;

import functions.Filter;

/**
 * Passes an element only when it is Boolean true; null is rejected.
 */
public final class TruePredicate<T> implements Filter {

    public static final TruePredicate INSTANCE = new TruePredicate();

    @Override
    public boolean test(Object o) {
        Boolean it = (Boolean) o;
        checks.NullChecks.checkParameter(it, "it");
        return it;
    }
}
