package messaging;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;
import co.brimevio.plus.messaging.MessageRestoreException;
import logging.LogHelper;
import kotlin.jvm.internal.Lambda;

public final class RestoreErrorLogger extends Lambda implements Function1 {

    public static final RestoreErrorLogger INSTANCE = new RestoreErrorLogger();

    /**
     * Wraps the throwable in a MessageRestoreException so the log keeps the original cause. A null
     * throwable is rejected.
     */
    @Override
    public Object invoke(Object o) {
        Throwable it = (Throwable) o;
        Intrinsics.checkNotNullParameter(it, "it");
        LogHelper.logger.errorWithThrowableOnly("Messaging",
                new MessageRestoreException("Restoring upstream messages failed", it));
        return Unit.INSTANCE;
    }

    public RestoreErrorLogger() {
        super(1);
    }
}
