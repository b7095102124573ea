package messaging;

import callbacks.Callback;
import co.brimevio.plus.messaging.MessageRestoreException;
import logging.LogHelper;
import runtime.FunctionBase;

public final class RestoreErrorLogger extends FunctionBase implements Callback {

    public static final RestoreErrorLogger INSTANCE = new RestoreErrorLogger();

    /**
     * Wraps the throwable in a MessageRestoreException so the log keeps the original cause. A null
     * throwable is rejected.
     */
    @Override
    public Object invoke(Object o) {
        Throwable it = (Throwable) o;
        checks.NullChecks.checkParameter(it, "it");
        LogHelper.logger.errorWithThrowableOnly("Messaging",
                new MessageRestoreException("Restoring upstream messages failed", it));
        return core.NoValue.INSTANCE;
    }

    public RestoreErrorLogger() {
        super(1);
    }
}
