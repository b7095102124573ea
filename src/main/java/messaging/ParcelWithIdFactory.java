package messaging;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.CharsKt;

import app.data.RandomUtils;
import io.reactivex.functions.Function;
import app.messaging.upstream.OutgoingParcel;

import java.util.List;

public final class ParcelWithIdFactory<T, R> implements Function {

    public static final ParcelWithIdFactory INSTANCE = new ParcelWithIdFactory();

    /**
     * Wraps the list in a parcel. Its id is a random string of length 16 minus the hex count, then
     * '#', then the count; for example, 26 messages give 14 random characters followed by "#1a".
     */
    @Override
    public Object apply(Object o) {
        List it = (List) o;
        Intrinsics.checkNotNullParameter(it, "it");
        int size = it.size();
        CharsKt.checkRadix(16);
        String hexLength = java.lang.Integer.toString(size, 16);
        Intrinsics.checkNotNullExpressionValue(hexLength,
                "java.lang.Integer.toStri\u2026(this, checkRadix(radix))");
        // random prefix, then '#' and the message count in hex
        String parcelId = RandomUtils.INSTANCE.randomString(16 - hexLength.length()) + "#" +
                hexLength;
        return new OutgoingParcel(parcelId, it);
    }
}
