/*
 * Wraps one batch of parcel events in a new Envelope whose id comes from randomString(16), so each
 * parcel in sendPendingEvents gets its own id; the list passes a null check first.
 */
package app.dispatch;

import bd.Envelope;

import java.util.List;

public final class ParcelMapper2<T, R> implements io.reactivex.rxjava3.functions.Function<T, R> {
    public static final ParcelMapper2 instance = new ParcelMapper2<>();

    @Override
    public Object apply(Object obj) {
        List eventKeys = (List) obj;
        String stringValue = app.data.RandomUtils.INSTANCE.randomString(16);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(eventKeys, "it");
        return new Envelope(stringValue, eventKeys);
    }
}
