package threading;

import kotlin.jvm.functions.Function0;
import scheduling.Schedulers;

/**
 * Posts a task (a per-key debounced task: app.data.CacheTask or DelayedCompletionTask) to run on the push SDK's
 * core thread.
 */
public final class TimeoutFactory {
    private TimeoutFactory() {
    }

    public static void post(Function0<?> task) {
        Schedulers.mainThread().scheduleDirect(task::invoke);
    }
}
