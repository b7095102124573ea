package scheduling;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The push SDK's one scheduler holder. Its callers name it under several names and members (threading.Schedulers,
 * threads.Schedulers, threads.AppSchedulers, threading.AppSchedulers, threads.ThreadSchedulers,
 * concurrency.SchedulerProvider, schedulers.SchedulerPool, app.rx.AppSchedulers): it has three schedulers, each
 * under the member names the callers use.
 * <ul>
 * <li>background work: RxJava's computation scheduler ({@link #computation}, {@link #cpu}, {@link #background},
 * {@link #workScheduler}, {@link #backgroundScheduler}, and for timers {@link #timeoutScheduler},
 * {@link #fallbackScheduler}; {@link #computation()} for the Kotlin callers);</li>
 * <li>blocking I/O: RxJava's io scheduler ({@link #io});</li>
 * <li>the SDK's core thread, where its state is kept: Android's main thread ({@link #coreScheduler},
 * {@link #mainThread()}).</li>
 * </ul>
 */
public final class Schedulers {
    public static final Schedulers INSTANCE = new Schedulers();

    public static final Scheduler computation = RxJavaSchedulers.computation();
    public static final Scheduler cpu = computation;
    public static final Scheduler background = computation;
    public static final Scheduler workScheduler = computation;
    public static final Scheduler backgroundScheduler = computation;
    public static final Scheduler timeoutScheduler = computation;
    public static final Scheduler fallbackScheduler = computation;

    public static final Scheduler io = RxJavaSchedulers.io();

    public static Scheduler computation() {
        return computation;
    }

    /**
     * Android's main-thread scheduler (RxAndroid), looked up on each call so that a test's replacement through
     * RxAndroidPlugins is seen.
     */
    public static Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }

    public static final Scheduler coreScheduler = AndroidSchedulers.mainThread();

    private Schedulers() {
    }
}

/**
 * RxJava's own schedulers (their names are hidden inside Schedulers by its field "io").
 */
final class RxJavaSchedulers {
    static Scheduler computation() {
        return io.reactivex.schedulers.Schedulers.computation();
    }

    static Scheduler io() {
        return io.reactivex.schedulers.Schedulers.io();
    }
}
