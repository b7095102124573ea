/*
 * Rx consumer bound to one courier; the value it receives is ignored and only triggers that
 * courier's start().
 */
package app.registration;

import app.messaging.upstream.MessagingClient;

import io.reactivex.functions.Consumer;

public final class CourierTagsSaver<T> implements Consumer {
    public final MessagingClient courier;

    public CourierTagsSaver(MessagingClient messagingClient) {
        this.courier = messagingClient;
    }

    @Override
    public final void accept(Object obj) {
        this.courier.start();
    }
}
