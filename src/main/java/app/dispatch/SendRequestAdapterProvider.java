/*
 * Asks the given ServiceLocator for EventKey's JSON adapter when EventManager's lazy
 * sendRequestJsonAdapter is first read; the lazy keeps it for later reads.
 */
package app.dispatch;

import app.scheduling.ServiceLocator;

public final class SendRequestAdapterProvider extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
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
