package messaging;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import app.messaging.upstream.StoredUpstreamMessage;

public final class ParcelHeaderSelector extends Lambda implements Function1 {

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
