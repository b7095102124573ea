/*
 * Supplies one shared predicate over stored upstream messages that accepts every message, so a
 * filter step can stay in place without dropping anything.
 */
package app.messaging.upstream;

import io.reactivex.functions.Predicate;

/**
 * Always true filter, leaves the observable intact
 */
public final class AlwaysTrueFilter<T> implements Predicate<StoredUpstreamMessage> {
    public static final AlwaysTrueFilter INSTANCE;

    static {
        INSTANCE = new AlwaysTrueFilter<Object>();
    }

    @Override
    public boolean test(final StoredUpstreamMessage storedUpstreamMessage) {
        return true;
    }
}
