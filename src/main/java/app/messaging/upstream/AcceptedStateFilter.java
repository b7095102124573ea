package app.messaging.upstream;

import co.brimevio.plus.messaging.UpstreamMessageState;

/**
 * Filter out the stored upstream messages in [Failed][UpstreamMessageState.Failed] state
 */
public final class AcceptedStateFilter<T> implements pa.f_2<StoredUpstreamMessage> {
    public static final AcceptedStateFilter INSTANCE;

    static {
        INSTANCE = new AcceptedStateFilter<Object>();
    }

    @Override
    public boolean b(final StoredUpstreamMessage storedUpstreamMessage) {
        // Keeps only Failed messages, the same test as SentStateFilter; Pending ones are dropped.
        return storedUpstreamMessage.state instanceof UpstreamMessageState.Failed;
    }
}
