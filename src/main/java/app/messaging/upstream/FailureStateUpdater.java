/*
 * Applied to a stored upstream message after a failed attempt: it records one more attempt,
 * labelled with the failure reason, then moves the message to the pending state fixed at
 * construction, so the same updater can be reused for many messages.
 */
package app.messaging.upstream;

import io.reactivex.functions.Consumer;

import co.brimevio.plus.messaging.UpstreamMessageState;

/**
 * Records a send attempt with the failure reason of the message and moves it to the given pending state
 */
public final class FailureStateUpdater<T> implements Consumer<StoredUpstreamMessage> {
    public final UpstreamMessageState.Pending $failureState;

    @Override
    public void accept(final StoredUpstreamMessage storedUpstreamMessage) {
        final StoredUpstreamMessage storedUpstreamMessage2 = storedUpstreamMessage;
        final UpstreamMessageState state = storedUpstreamMessage2.state;
        Object reason;
        if (state instanceof UpstreamMessageState.Failed) {
            reason = state;
        } else {
            reason = null;
        }
        // Falls back to "unknown" when the state is not Failed, or when the Failed state carries
        // no reason.
        String o = "unknown";
        if (reason != null) {
            final String reason3 = ((UpstreamMessageState.Failed)reason).reason;
            if (reason3 != null) {
                o = reason3;
            }
        }
        storedUpstreamMessage2.incrementAttempt(o);
        // The state is replaced only after the attempt is recorded, because the reason is read
        // from the Failed state that this call overwrites.
        StoredUpstreamMessage.setState$default(storedUpstreamMessage2, this.$failureState, false, 2);
    }

    public FailureStateUpdater(final UpstreamMessageState.Pending $failureState) {
        this.$failureState = $failureState;
    }
}
