/*
 * Uncaught-exception handler that keeps crashes whose stack comes from SDK code and passes every
 * other crash to the handler that was installed before it. SDK crashes are logged, wrapped in the
 * SDK's unhandled-exception type with the thread name attached, and are not forwarded to the
 * previous handler.
 */
package app.data;

import co.brimevio.plus.utils.BrimevioUnhandledException;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import logging.LogHelper;
import logging.Logger2;

public final class UncaughtExceptionReporter implements Thread.UncaughtExceptionHandler {
    public final Thread.UncaughtExceptionHandler previousHandler;

    @Override
    public final void uncaughtException(Thread t, Throwable e) {
        SdkCrashDetector detector = SdkCrashDetector.INSTANCE;
        Intrinsics.checkNotNullExpressionValue(e, "e");
        if (detector.isBrimevioCause(e)) {
            Logger2 logger = LogHelper.logger;
            BrimevioUnhandledException pe = new BrimevioUnhandledException(e);
            Pair[] data = new Pair[1];
            Intrinsics.checkNotNullExpressionValue(t, "t");
            String threadName = t.getName();
            data[0] = new Pair<>("Thread", threadName);
            logger.wtfWithThrowableOnly("Unhandled exception occurred in Brimevio SDK", pe, data);
        } else {
            Thread.UncaughtExceptionHandler prev = this.previousHandler;
            // When no handler was installed before, a crash not traced to the SDK is not passed
            // anywhere.
            if (prev != null) {
                prev.uncaughtException(t, e);
            }
        }

    }

    public UncaughtExceptionReporter(Thread.UncaughtExceptionHandler previousHandler) {
        this.previousHandler = previousHandler;
    }
}
