package messaging;

import functions.Mapper;
import app.messaging.upstream.MessagingClient;

public final class CourierResultUnwrapper<T, R> implements Mapper {

    public static final CourierResultUnwrapper INSTANCE = new CourierResultUnwrapper();

    /**
     * Replaces a courier with its metadata; a null courier is rejected.
     */
    @Override
    public Object apply(Object o) {
        MessagingClient it = (MessagingClient) o;
        checks.NullChecks.checkParameter(it, "it");
        return it.getMetadata();
    }
}
