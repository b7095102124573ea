package co.brimevio.plus.internal;

import android.content.Context;

import app.data.ApplicationStore;
import app.data.PackageInfoProvider;
import app.data.TimeProvider;
import co.brimevio.plus.BrimevioLifecycle;
import debug.BrimevioConfig;
import debug.MoshiProvider;
import task.TaskScheduler;

/**
 * The SDK's core objects, built once per process by the SDK's start (CoreInitializer) and shared by every module:
 * the application context, the lifecycle signals, JSON, the config store, the typed store, the task scheduler, the
 * clock and the package information. The SDK's full component (app.di.AppComponent) is built over these.
 */
public final class CoreComponent {
    private static volatile CoreComponent instance;

    public final Context context;
    public final BrimevioLifecycle lifecycle;
    public final MoshiProvider moshiProvider;
    public final BrimevioConfig config;
    public final ApplicationStore store;
    public final TaskScheduler taskScheduler;
    public final TimeProvider timeProvider;
    public final PackageInfoProvider packageInfoProvider;

    public CoreComponent(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.lifecycle = new BrimevioLifecycle();
        this.moshiProvider = new MoshiProvider();
        this.config = new BrimevioConfig(this.context, moshiProvider);
        this.store = new ApplicationStore(moshiProvider, this.context);
        this.taskScheduler = new TaskScheduler(this.context, config, store);
        this.timeProvider = new TimeProvider();
        this.packageInfoProvider = new PackageInfoProvider(this.context);
    }

    /**
     * The component the SDK's start built, null before it has run.
     */
    public static CoreComponent get() {
        return instance;
    }

    static void set(CoreComponent component) {
        instance = component;
    }
}
