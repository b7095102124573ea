/*
 * Wraps an RxJava Scheduler so every task it runs is guarded by a catch-all. The guard logs any
 * Throwable under the scheduler's name and passes it to the crash reporter when one is configured.
 * Workers come from the wrapped scheduler and are wrapped in NamedWorker, which guards each task
 * in the same way. Both scheduleDirect overrides wrap the runnable and then defer to the base
 * Scheduler implementation, so direct tasks get the same handling as worker tasks.
 */
package app.scheduling;

import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.disposables.Disposable;
import kotlin.jvm.internal.Intrinsics;
import ir.metrix.utils.MetrixUnhandledException;
import logging.LogFacade;
import io.reactivex.rxjava3.core.Scheduler;

public final class NamedScheduler extends Scheduler {

    public final String name;
    public final Scheduler scheduler;

    public NamedScheduler(String name, Scheduler scheduler) {
        this.name = name;
        this.scheduler = scheduler;
    }

    @Override
    public Scheduler.Worker createWorker() {

        var workerName = name;
        var worker = scheduler.createWorker();
        // Fails with an exception right away if the wrapped scheduler returned a null worker.
        Intrinsics.checkNotNullExpressionValue(worker, "scheduler.createWorker()");
        return new NamedWorker(workerName, worker);
    }

    @Override
    public Disposable scheduleDirect(Runnable run) {
        // Copied into a local that the anonymous Runnable captures for its log and report
        // messages.
        var name = this.name;
        Disposable scheduleDirect =
                super.scheduleDirect(
                        new Runnable() {
                            @Override
                            public final void run() {
                                try {
                                    run.run();
                                } catch (Throwable it) {
                                    LogFacade.logger.error(
                                            Intrinsics.stringPlus("Unhandled error occurred in Metrix ", name),
                                            new MetrixUnhandledException(it));
                                    // The provider and its reporter may each be null. A report is
                                    // sent only when both are present.
                                    var provider = MetrixAppConfig.crashReporterProvider;
                                    if (provider != null) {
                                        var reporter = provider.getReporter();
                                        if (reporter != null) {
                                            reporter.sendCrashReport(it, "Unhandled error occurred in Metrix " + name);
                                        }
                                    }

                                }
                            }
                        });
        // Throws if the base returned a null Disposable. The string is only the label used in that
        // exception.
        Intrinsics.checkNotNullExpressionValue(
                scheduleDirect,
                "super.scheduleDirect {\n \u2026) { run.run() }\n        }");
        return scheduleDirect;
    }

    @Override
    public Disposable scheduleDirect(
            Runnable run,
            long delay,
            TimeUnit unit) {
        // This delayed variant rejects a null run before scheduling anything.
        Intrinsics.checkNotNullParameter(run, "run");
        var name = this.name;
        // Uses the same guard as the undelayed variant and passes delay and unit through
        // unchanged.
        Disposable scheduleDirect =
                super.scheduleDirect(
                        new Runnable() {
                            @Override
                            public final void run() {
                                try {
                                    run.run();
                                } catch (Throwable it) {
                                    LogFacade.logger.error(
                                            Intrinsics.stringPlus("Unhandled error occurred in Metrix ", name),
                                            new MetrixUnhandledException(it));
                                    var provider = MetrixAppConfig.crashReporterProvider;
                                    if (provider != null) {
                                        var reporter = provider.getReporter();
                                        if (reporter != null) {
                                            reporter
                                                    .sendCrashReport(
                                                            it, "Unhandled error occurred in Metrix " + name);
                                        }
                                    }
                                }
                            }
                        },
                        delay,
                        unit);
        Intrinsics.checkNotNullExpressionValue(
                scheduleDirect,
                "super.scheduleDirect({\n \u2026}\n        }, delay, unit)");
        return scheduleDirect;
    }
}
