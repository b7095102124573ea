package app.messaging.upstream;

import io.reactivex.functions.BiConsumer;

import co.brimevio.plus.messaging.SendPriority;

/**
 * Adds stored messages to the send counter; only replayable messages are counted
 * unless the manager's lifecycle has started
 *
 * Also sets [SendCounter.flagged] to true if a message has the SendPriority.BUFFER priority
 */
public final class ParcelCounter<T1, T2> implements BiConsumer<SendCounter, StoredUpstreamMessage> {
    public final ParcelHandler $manager;

    @Override
    public void accept(final SendCounter sendCounter, final StoredUpstreamMessage storedUpstreamMessage) {
        // Non-replayable messages count only once the manager's lifecycle has started.
        if (storedUpstreamMessage.isReplayable || this.$manager.lifecycleStarted) {
            if (storedUpstreamMessage.sendPriority == SendPriority.BUFFER) {
                // Once any counted message is BUFFER, the flag stays set for this counter.
                sendCounter.flagged = true;
            }
            // Adds retryCount rather than 1. For example, retry counts 2 and 3 give 5, and 0 adds
            // nothing.
            sendCounter.count = sendCounter.count + storedUpstreamMessage.retryCount;
        }
    }

    public ParcelCounter(final ParcelHandler $manager) {
        this.$manager = $manager;
    }
}
