package scheduling;

import io.reactivex.Completable;
import kotlin.jvm.functions.Function0;
import logging.LogHelper;

/**
 * Runs a piece of the SDK's work off the caller's thread, on the SDK's background scheduler
 * ({@link Schedulers#computation}); an error it throws is logged, not passed on.
 */
public final class BackgroundRunner {

    public static void run(Function0<?> job) {
        Completable.fromAction(job::invoke)
                .subscribeOn(Schedulers.computation)
                .subscribe(() -> {
                }, e -> LogHelper.logger.errorWithThrowableOnly("Background", e));
    }

    private BackgroundRunner() {
    }
}
