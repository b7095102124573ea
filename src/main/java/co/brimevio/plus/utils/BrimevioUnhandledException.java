package co.brimevio.plus.utils;

/**
 * Wraps an exception that reached the process's uncaught-exception handler from the SDK's own code (see
 * app.data.UncaughtExceptionReporter), for its log record.
 */
public final class BrimevioUnhandledException extends RuntimeException {
    public BrimevioUnhandledException(Throwable cause) {
        super("Unhandled exception in the Brimevio SDK: " + cause, cause);
    }
}
