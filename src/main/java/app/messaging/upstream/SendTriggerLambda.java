/*
 * Turns a boolean signal into a send trigger: the value is cast but never inspected, so true and
 * false alike call scheduleSend with no request and no delay.
 */
package app.messaging.upstream;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Calls manager.scheduleSend to trigger sending additional parcels, if available
 */
public final class SendTriggerLambda extends Lambda<Unit> implements Function1<Object, Unit> {
    public final ParcelHandler $sender;

    @Override
    public Unit invoke(final Object obj) {
        final Boolean b = (Boolean)obj;
        this.$sender.scheduleSend(null, null);
        return Unit.INSTANCE;
    }

    public SendTriggerLambda(final ParcelHandler $sender) {
        super(1);
        this.$sender = $sender;
    }
}
