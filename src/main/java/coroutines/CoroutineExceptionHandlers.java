/*
 * Delivers an uncaught coroutine exception to each CoroutineExceptionHandler found through
 * ServiceLoader, then to the current thread's uncaught exception handler. The handler list is
 * built once when the class loads and shared by all calls.
 */
package coroutines;

import collections.CollectionUtils;
import collections.IteratorUtils;
import context.CoroutineContext;
import exceptions.ExceptionUtils;
import kotlinx.coroutines.CoroutineExceptionHandler;

import java.util.List;
import java.util.ServiceLoader;

public final class CoroutineExceptionHandlers {
    public static final List<CoroutineExceptionHandler> handlers = CollectionUtils.toList(IteratorUtils.toIterable(ServiceLoader.load(CoroutineExceptionHandler.class, CoroutineExceptionHandler.class.getClassLoader()).iterator()));

    /**
     * Passes the exception to every handler found by the service loader, then to the
     * current thread's uncaught exception handler.
     */
    public static final void handleCoroutineException(CoroutineContext context, Throwable exception) {
        for (CoroutineExceptionHandler handler : handlers) {
            try {
                handler.handleException(context, exception);
            } catch (Throwable e) {
                Thread thread = Thread.currentThread();
                Thread.UncaughtExceptionHandler uncaughtExceptionHandler = thread.getUncaughtExceptionHandler();
                final Throwable exceptionToSend;
                if (exception == e) {
                    exceptionToSend = exception;
                } else {
                    exceptionToSend = new RuntimeException("Exception while trying to handle coroutine exception", e);
                    ExceptionUtils.addSuppressed(exceptionToSend, exception);
                }
                uncaughtExceptionHandler.uncaughtException(thread, exceptionToSend);
            }
        }
        // Runs whether or not the handlers succeeded, so with one failing handler the thread's
        // handler receives two calls.
        Thread thread = Thread.currentThread();
        thread.getUncaughtExceptionHandler().uncaughtException(thread, exception);
    }
}
