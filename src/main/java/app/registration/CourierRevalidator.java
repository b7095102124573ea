/*
 * Turns each courier into its getMessages() Single after a trace log. Errors are logged by
 * CourierRegistrationErrorHandler and replaced with RegistrationState.UNAVAILABLE, so one failing
 * courier does not end the whole revalidation in RegistrationManager.
 */
package app.registration;

import app.messaging.upstream.Courier;
import co.brimevio.plus.messaging.RegistrationState;
import logging.LogHelper;
import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;

public final class CourierRevalidator<T, R> implements Function {
    public static final CourierRevalidator instance = new CourierRevalidator<>();

    @Override
    public final Object apply(Object courier) {
        Courier it = (Courier) courier;
        Intrinsics.checkParameterIsNotNull(it, "it");
        LogHelper.logger.trace("Registration", "Revalidating " + it.getToken() + " state");
        return it.getMessages()
                .doOnError(new CourierRegistrationErrorHandler<>(it))
                .onErrorReturnItem(RegistrationState.UNAVAILABLE);
    }
}
