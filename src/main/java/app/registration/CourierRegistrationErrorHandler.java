/*
 * Logs a courier's failure as a record tagged "Registration" at DEBUG level, carrying the
 * courier's string form and the throwable.
 */
package app.registration;

import app.messaging.upstream.Courier;
import logging.LogHelper;
import logging.LogLevel;
import logging.Logger2;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

public final class CourierRegistrationErrorHandler<T> implements Consumer {
    public final Courier courier;

    public CourierRegistrationErrorHandler(Courier courier) {
        this.courier = courier;
    }

    @Override
    public final void accept(Object error) {
        // The argument must be a Throwable. CourierRevalidator attaches this handler with
        // doOnError, so it runs before the error is replaced by a fallback state.
        Throwable err = (Throwable) error;
        Logger2 logger = LogHelper.logger;
        Logger2.LogRecord warnRecord = logger.newWarnRecord();
        warnRecord.withTags("Registration");
        warnRecord.withMessage("Courier " + this.courier + " failed to register");
        Intrinsics.checkExpressionValueIsNotNull(err, "err");
        warnRecord.withThrowable(err);
        warnRecord.withLogLevel(LogLevel.DEBUG);
        logger.log(warnRecord);
    }
}
