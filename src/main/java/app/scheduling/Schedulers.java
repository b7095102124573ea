/*
 * Builds two process-wide named schedulers once, when the class loads. The computation scheduler
 * uses a single thread, so its tasks run one at a time in order. The io scheduler uses a fixed
 * pool of two threads. Both wrap ExecutorScheduler in NamedScheduler to get its error logging and
 * reporting.
 */
package app.scheduling;

import java.util.concurrent.Executors;

import io.reactivex.rxjava3.internal.schedulers.ExecutorScheduler;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.rxjava3.core.Scheduler;

public final class Schedulers {

    public static final Scheduler computationScheduler;
    public static final Scheduler ioScheduler;
    public static final Schedulers INSTANCE = new Schedulers();

    static {
        var computationExecutor = Executors.newSingleThreadExecutor();
        Intrinsics.checkNotNullExpressionValue(computationExecutor,
                "Executors.newSingleThreadExecutor()");
        computationScheduler =
                new NamedScheduler("computation thread", new ExecutorScheduler(computationExecutor, false, false));
        var ioExecutor = Executors.newFixedThreadPool(2);
        ioScheduler = new NamedScheduler("io thread", new ExecutorScheduler(ioExecutor, false, false));
    }

}
