package app.messaging.upstream;

import io.reactivex.functions.Action;

/**
 * Completion action for a parcel
 */
public final class ParcelCompletionRunnable implements Action {
    /**
     * Set once by the constructor and not changed after.
     */
    public final AbstractSendMessage $parcel;

    @Override
    public final void run() {
        // Nothing is left to do once the parcel completes
    }

    public ParcelCompletionRunnable(final AbstractSendMessage $parcel) {
        this.$parcel = $parcel;
    }
}
