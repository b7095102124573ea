package messaging;

import callbacks.Callback;
import co.brimevio.plus.messaging.MessageEntry;
import runtime.FunctionBase;
import rx.EventRelay;
import app.messaging.upstream.ParcelHandler;

public final class MessageReceivedHandler extends FunctionBase implements Callback {

    public final RelayOwner owner;

    /**
     * Posts each received entry to the owner's messageEvents relay as an update flagged true, then
     * returns the shared no-value result.
     */
    @Override
    public Object invoke(Object o) {
        MessageEntry it = (MessageEntry) o;
        EventRelay<ParcelHandler.MessageUpdate> messageEvents = this.owner.this$0.messageEvents;
        messageEvents.post(new ParcelHandler.MessageUpdate(it, true));
        return core.NoValue.INSTANCE;
    }

    public MessageReceivedHandler(RelayOwner owner) {
        super(1);
        this.owner = owner;
    }
}
