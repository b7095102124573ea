package app.dispatch;

import app.scheduling.ServiceLocator;

/**
 * Supplies the EventKey JSON adapter, built on the first lazy read.
 */
public final class SendRequestAdapterProvider extends oe.Lambda implements ne.Function0 {
    public final ServiceLocator moshi;

    @Override
    public Object invoke() {
        return moshi.adapter(EventKey.class);
    }

    public SendRequestAdapterProvider(ServiceLocator moshi) {
        super(0);
        this.moshi = moshi;
    }
}
