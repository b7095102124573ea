package app.messaging.upstream;

/**
 * Completion action for a parcel
 */
public final class ParcelCompletionRunnable implements pa.a_2 {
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
