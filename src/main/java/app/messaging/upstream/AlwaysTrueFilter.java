package app.messaging.upstream;

/**
 * Always true filter, leaves the observable intact
 */
public final class AlwaysTrueFilter<T> implements pa.f_2<StoredUpstreamMessage> {
    public static final AlwaysTrueFilter INSTANCE;

    static {
        INSTANCE = new AlwaysTrueFilter<Object>();
    }

    @Override
    public boolean b(final StoredUpstreamMessage storedUpstreamMessage) {
        // Every message passes, including null, because the argument is never read.
        return true;
    }
}
