package app.messaging.upstream;

import co.brimevio.plus.messaging.UpstreamMessageState;

/**
 * Keeps only stored messages in Pending state, the same test as UnsentStateFilter.
 */
public final class PendingStateFilter2<T> implements pa.f_2<StoredUpstreamMessage> {
    public static final PendingStateFilter2 INSTANCE;

    static {
        INSTANCE = new PendingStateFilter2<Object>();
    }

    @Override
    public boolean b(final StoredUpstreamMessage storedUpstreamMessage) {
        return storedUpstreamMessage.state instanceof UpstreamMessageState.Pending;
    }
}
