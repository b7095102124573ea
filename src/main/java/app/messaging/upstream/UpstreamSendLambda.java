/*
 * Adapts the sending component to a one-argument function: the Object argument is cast to a send
 * request and passed to scheduleSend with a null delay, and Unit is returned.
 */
package app.messaging.upstream;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Schedules a parcel sending task for the received send request
 */
public final class UpstreamSendLambda extends Lambda<Unit> implements Function1<Object, Unit> {
    public final ParcelHandler $sender;

    @Override
    public Unit invoke(final Object obj) {
        final ParcelHandler.SendRequest it = (ParcelHandler.SendRequest)obj;
        final ParcelHandler sender = this.$sender;
        sender.scheduleSend(it, null);
        return Unit.INSTANCE;
    }

    public UpstreamSendLambda(final ParcelHandler $sender) {
        super(1);
        this.$sender = $sender;
    }
}
