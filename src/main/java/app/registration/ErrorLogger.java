package app.registration;

import ce.Unit;
import logging.LogHelper;
import ne.Function1;
import oe.Lambda;
import v3.Intrinsics;

/**
 * Logs only the throwable under the "Debug" tag.
 */
public final class ErrorLogger extends Lambda implements Function1<Throwable, Unit> {
    public static final ErrorLogger instance = new ErrorLogger();

    public ErrorLogger() {
        super(1);
    }

    @Override
    public final Unit invoke(Throwable it) {
        // A null throwable throws here instead of being logged.
        Intrinsics.checkParameterIsNotNull(it, "it");
        LogHelper.logger.errorWithThrowableOnly("Debug", it);
        return Unit.INSTANCE;
    }
}
