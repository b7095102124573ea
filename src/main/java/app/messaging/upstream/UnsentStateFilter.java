/*
 * Supplies one shared predicate that passes stored upstream messages whose state is Pending,
 * whatever its value; it decides exactly as PendingStateFilter2 does.
 */
package app.messaging.upstream;

import io.reactivex.functions.Predicate;

import co.brimevio.plus.messaging.UpstreamMessageState;

/**
 * Keeps the stored upstream messages that are in [Pending][UpstreamMessageState.Pending] state
 */
public final class UnsentStateFilter<T> implements Predicate<StoredUpstreamMessage> {
    public static final UnsentStateFilter INSTANCE;

    static {
        INSTANCE = new UnsentStateFilter<Object>();
    }

    @Override
    public boolean test(final StoredUpstreamMessage storedUpstreamMessage) {
        return storedUpstreamMessage.state instanceof UpstreamMessageState.Pending;
    }
}
