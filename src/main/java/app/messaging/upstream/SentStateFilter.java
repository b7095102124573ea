/*
 * Supplies one shared predicate that passes a stored upstream message only while its state is
 * Failed; for every state, null included, it answers the opposite of AcceptedStateFilter.
 */
package app.messaging.upstream;

import io.reactivex.functions.Predicate;

import co.brimevio.plus.messaging.UpstreamMessageState;

/**
 * Keeps the stored upstream messages in [Failed][UpstreamMessageState.Failed] state
 */
public final class SentStateFilter<T> implements Predicate<StoredUpstreamMessage> {
    public static final SentStateFilter INSTANCE;

    static {
        INSTANCE = new SentStateFilter<Object>();
    }

    @Override
    public boolean test(final StoredUpstreamMessage storedUpstreamMessage) {
        return storedUpstreamMessage.state instanceof UpstreamMessageState.Failed;
    }
}
