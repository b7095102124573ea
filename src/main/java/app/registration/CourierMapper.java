/*
 * Stateless Rx function that casts its input to MessagingClient and returns observeMessages();
 * RegistrationEmitter flatMaps the courier through it to get registration states.
 */
package app.registration;

import app.messaging.upstream.MessagingClient;

import io.reactivex.functions.Function;

public final class CourierMapper<T, R> implements Function {
    public static final CourierMapper INSTANCE = new CourierMapper();

    @Override
    public final Object apply(Object obj) {
        MessagingClient courier = (MessagingClient) obj;
        return courier.observeMessages();
    }
}
