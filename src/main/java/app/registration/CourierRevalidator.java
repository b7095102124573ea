package app.registration;

import app.messaging.upstream.Courier;
import co.brimevio.plus.messaging.CourierState;
import logging.LogHelper;
import pa.Function;
import v3.Intrinsics;

/**
 * Revalidates one courier by requesting its messages. Each courier's failure is handled with its
 * own CourierRegistrationErrorHandler.
 */
public final class CourierRevalidator<T, R> implements Function {
    public static final CourierRevalidator instance = new CourierRevalidator<>();

    @Override
    public final Object apply(Object courier) {
        Courier it = (Courier) courier;
        Intrinsics.checkParameterIsNotNull(it, "it");
        // The token is logged before revalidation starts.
        LogHelper.logger.trace("Registration", "Revalidating " + it.getToken() + " state");
        return it.getMessages()
                .d(new CourierRegistrationErrorHandler<>(it))
                .n(CourierState.UNAVAILABLE);
    }
}
