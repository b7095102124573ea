package app.dispatch;

import bd.Envelope;

import java.util.List;

/**
 * Wraps a list of event keys in an Envelope with a new random 16-character id on every call.
 */
public final class ParcelMapper2<T, R> implements hb.Function<T, R> {
    public static final ParcelMapper2 instance = new ParcelMapper2<>();

    @Override
    public Object apply(Object obj) {
        List eventKeys = (List) obj;
        String stringValue = xc.RandomStrings.generate(16);
        v3.Intrinsics.checkNotNullExpressionValue(eventKeys, "it");
        return new Envelope(stringValue, eventKeys);
    }
}
