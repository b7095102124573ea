/*
 * Supplies one shared predicate over booleans that passes each true value and drops each false
 * one, so a stream of flags becomes a stream of triggers.
 */
package app.messaging.upstream;

import io.reactivex.functions.Predicate;

/**
 * Filter out false values
 */
public final class TrueValueFilter<T> implements Predicate<Boolean> {
    public static final TrueValueFilter INSTANCE;

    static {
        INSTANCE = new TrueValueFilter<Object>();
    }

    @Override
    public boolean test(final Boolean b) {
        final boolean booleanValue = b;
        return booleanValue;
    }
}
