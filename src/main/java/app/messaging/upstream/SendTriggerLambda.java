package app.messaging.upstream;

/**
 * Calls manager.scheduleSend to trigger sending additional parcels, if available
 */
public final class SendTriggerLambda extends oe.h_2 implements ne.l_2 {
    public final ParcelHandler $sender;

    @Override
    public Object d(final Object obj) {
        final Boolean b = (Boolean)obj;
        // The Boolean is ignored, and neither a request nor a delay is passed.
        ParcelHandler.scheduleSend$default(this.$sender, null, null, 3);
        return ce.h_2.a;
    }

    public SendTriggerLambda(final ParcelHandler $sender) {
        super(1);
        this.$sender = $sender;
    }
}
