package messaging;

import callbacks.Callback;
import runtime.FunctionBase;
import app.messaging.upstream.StoredUpstreamMessage;

public final class ParcelHeaderSelector extends FunctionBase implements Callback {

    public final static ParcelHeaderSelector INSTANCE = new ParcelHeaderSelector();

    /**
     * Yields the stored message's retryCount. A null element fails on the field access.
     */
    @Override
    public Object invoke(Object o) {
        return ((StoredUpstreamMessage) o).retryCount;
    }

    public ParcelHeaderSelector() {
        super(1);
    }
}
