package app.messaging.upstream;

/**
 * Schedules a parcel sending task for the received send request
 */
public final class UpstreamSendLambda extends oe.h_2 implements ne.l_2 {
    public final ParcelHandler $sender;

    @Override
    public Object d(final Object obj) {
        final ParcelHandler.SendRequest it = (ParcelHandler.SendRequest)obj;
        final ParcelHandler sender = this.$sender;
        // Forwards the request unchanged and passes no delay of its own.
        ParcelHandler.scheduleSend$default(sender, it, null, 2);
        return ce.h_2.a;
    }

    public UpstreamSendLambda(final ParcelHandler $sender) {
        super(1);
        this.$sender = $sender;
    }
}
