/*
 * For each send request it takes the store's observed messages, keeps only the Pending ones, and
 * hands them, with a fresh counter and a ParcelCounter bound to the manager, to a combining stage
 * whose results ThresholdReachedMapper checks against the send window.
 */
package app.messaging.upstream;

import app.util.HexUtils;

/**
 * Returns an observable emitting boolean values; whether the upstream send window
 * threshold has been reached
 */
public final class SendWindowMapper<T, R> implements pa.e_2<ParcelHandler.SendRequest, Object> {
    public final ParcelHandler $manager;

    @Override
    public Object apply(final ParcelHandler.SendRequest it) {
        // The window is read from the configuration on every request, so a changed setting applies
        // from the next request on.
        final int sendWindow = HexUtils.getSendWindow(this.$manager.brimevioConfig);
        final na.l_2 observable = this.$manager.messageStore.observeMessages().i(PendingStateFilter2.INSTANCE);
        final DefaultSendStateCallable initialCallable = DefaultSendStateCallable.INSTANCE;
        final ParcelCounter counter = new ParcelCounter<>(this.$manager);
        return new xa.g_2<>(observable, initialCallable, counter).k(new ThresholdReachedMapper<>(sendWindow));
    }

    public SendWindowMapper(final ParcelHandler $manager) {
        this.$manager = $manager;
    }
}
