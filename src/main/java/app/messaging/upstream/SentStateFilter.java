package app.messaging.upstream;

import co.brimevio.plus.messaging.UpstreamMessageState;

/**
 * Keeps the stored upstream messages in [Failed][UpstreamMessageState.Failed] state
 */
public final class SentStateFilter<T> implements pa.f_2<StoredUpstreamMessage> {
    public static final SentStateFilter INSTANCE;

    static {
        INSTANCE = new SentStateFilter<Object>();
    }

    @Override
    public boolean b(final StoredUpstreamMessage storedUpstreamMessage) {
        // Keeps only Failed messages, the same test as AcceptedStateFilter; Pending ones are
        // dropped.
        return storedUpstreamMessage.state instanceof UpstreamMessageState.Failed;
    }
}
