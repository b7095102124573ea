/*
 * A one-argument Kotlin function that logs a Throwable at error level under the "Debug" tag and
 * returns Unit; the parameter check throws when the throwable is null.
 */
package app.registration;

import kotlin.Unit;
import logging.LogHelper;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

public final class ErrorLogger extends Lambda<Unit> implements Function1<Throwable, Unit> {
    public static final ErrorLogger instance = new ErrorLogger();

    public ErrorLogger() {
        super(1);
    }

    @Override
    public final Unit invoke(Throwable it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        LogHelper.logger.errorWithThrowableOnly("Debug", it);
        return Unit.INSTANCE;
    }
}
