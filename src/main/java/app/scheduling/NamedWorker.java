/*
 * Wraps a Scheduler.Worker so each scheduled runnable runs inside a catch-all. The catch-all logs
 * any Throwable under this worker's name and sends it to the crash reporter when one is
 * configured. Delay, unit, disposal and disposed state all go straight to the wrapped worker.
 */
package app.scheduling;

import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.disposables.Disposable;
import kotlin.jvm.internal.Intrinsics;
import ir.metrix.utils.MetrixUnhandledException;
import logging.LogFacade;
import io.reactivex.rxjava3.core.Scheduler;

public final class NamedWorker extends Scheduler.Worker {

    public final String name;
    public final Scheduler.Worker worker;

    public NamedWorker(String name, Scheduler.Worker worker) {
        super();
        Intrinsics.checkNotNullParameter(name, "name");
        this.name = name;
        this.worker = worker;
    }

    @Override
    public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
        Intrinsics.checkNotNullParameter(run, "run");
        Intrinsics.checkNotNullParameter(unit, "unit");
        var name = this.name;
        // Only the task is wrapped. The timing arguments reach the wrapped worker exactly as
        // given.
        Disposable schedule = worker.schedule(
                new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            run.run();
                        } catch (Throwable it) {
                            LogFacade.logger.error(
                                    Intrinsics.stringPlus("Unhandled error occurred in Metrix ", name),
                                    new MetrixUnhandledException(it));
                            // A report is sent only when a provider exists and it returns a
                            // non-null reporter.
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
                schedule,
                "worker.schedule({\n      \u2026}\n        }, delay, unit)");
        return schedule;
    }

    @Override
    public void dispose() {
        // Disposing the wrapped worker also covers every task scheduled through this wrapper.
        this.worker.dispose();
    }

    @Override
    public boolean isDisposed() {
        // Keeps no flag of its own, so the answer always matches the wrapped worker.
        return this.worker.isDisposed();
    }
}
