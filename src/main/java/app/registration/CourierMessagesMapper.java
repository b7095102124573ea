/*
 * Stateless Rx function returning the courier's getExtras() result with a CourierTagsSaver
 * attached, so the courier's start() runs when that result succeeds.
 */
package app.registration;

import app.messaging.upstream.MessagingClient;

import io.reactivex.functions.Function;

public final class CourierMessagesMapper<T, R> implements Function {
    public static final CourierMessagesMapper INSTANCE = new CourierMessagesMapper();

    @Override
    public final Object apply(Object obj) {
        MessagingClient courier = (MessagingClient) obj;
        return courier.getExtras().doOnSuccess(new CourierTagsSaver<>(courier));
    }
}
