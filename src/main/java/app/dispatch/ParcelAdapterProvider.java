/*
 * Asks the given ServiceLocator for Envelope's JSON adapter when EventManager's lazy
 * parcelJsonAdapter is first read; the lazy keeps it for later reads.
 */
package app.dispatch;

import bd.Envelope;
import app.scheduling.ServiceLocator;

public final class ParcelAdapterProvider extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final ServiceLocator moshi;

    @Override
    public Object invoke() {
        return moshi.adapter(Envelope.class);
    }

    public ParcelAdapterProvider(ServiceLocator moshi) {
        super(0);
        this.moshi = moshi;
    }
}
