package app.registration;

import app.messaging.upstream.MessagingClient;

import rxfunctions.Mapper;

public final class CourierMapper<T, R> implements Mapper {
    public static final CourierMapper INSTANCE = new CourierMapper();

    @Override
    public final Object apply(Object obj) {
        MessagingClient courier = (MessagingClient) obj;
        return courier.observeMessages();
    }
}
