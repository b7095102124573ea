package app.messaging.upstream;

import io.reactivex.functions.Predicate;

import co.brimevio.plus.messaging.UpstreamMessageState;

/**
 * Filter out the stored upstream messages in [Failed][UpstreamMessageState.Failed] state
 */
public final class AcceptedStateFilter<T> implements Predicate<StoredUpstreamMessage> {
    public static final AcceptedStateFilter INSTANCE;

    static {
        INSTANCE = new AcceptedStateFilter<Object>();
    }

    @Override
    public boolean test(final StoredUpstreamMessage storedUpstreamMessage) {
        // Drops Failed messages; Pending and Sent ones are kept.
        return !(storedUpstreamMessage.state instanceof UpstreamMessageState.Failed);
    }
}
