package co.brimevio.plus.internal;

import android.content.Context;

import app.data.UncaughtExceptionReporter;
import debug.ModuleInitializer;
import io.reactivex.Completable;
import logging.LogHelper;
import logging.LogcatHandler;

/**
 * The core module's initializer, the first the SDK's start runs. Before the other modules it makes the logger write
 * to Android's log, installs the SDK's crash containment as the process's uncaught-exception handler (the handler
 * that was there before gets every exception that is not the SDK's) and builds the core component. It has nothing to
 * wait for after the other modules.
 */
public final class CoreInitializer extends ModuleInitializer {

    @Override
    public void preInitialize(Context context) {
        LogHelper.logger.addHandler(new LogcatHandler());
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (!(current instanceof UncaughtExceptionReporter)) {
            Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionReporter(current));
        }
        CoreComponent.set(new CoreComponent(context));
    }

    @Override
    public Completable postInitialize(Context context) {
        return Completable.complete();
    }
}
