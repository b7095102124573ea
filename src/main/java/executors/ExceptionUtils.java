package executors;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * The ad SDK's shared executor: one scheduled background thread, on which its HTTP client
 * (network.ApiClient) delivers the callbacks of its calls.
 */
public final class ExceptionUtils {
    public static ScheduledExecutorService scheduledExecutor;

    public static synchronized void initExecutors() {
        if (scheduledExecutor == null) {
            scheduledExecutor = Executors.newSingleThreadScheduledExecutor(runnable -> {
                Thread thread = new Thread(runnable, "ad-sdk");
                thread.setDaemon(true);
                return thread;
            });
        }
    }
}
