package messaging;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Function;
import app.messaging.upstream.MessagingClient;

public final class CourierResultUnwrapper<T, R> implements Function {

    public static final CourierResultUnwrapper INSTANCE = new CourierResultUnwrapper();

    /**
     * Replaces a courier with its metadata; a null courier is rejected.
     */
    @Override
    public Object apply(Object o) {
        MessagingClient it = (MessagingClient) o;
        Intrinsics.checkNotNullParameter(it, "it");
        return it.getMetadata();
    }
}
