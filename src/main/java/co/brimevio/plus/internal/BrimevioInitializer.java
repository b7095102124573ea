package co.brimevio.plus.internal;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import co.brimevio.plus.BrimevioLifecycle;
import debug.ModuleInitializer;
import io.reactivex.Completable;
import kotlin.Pair;
import logging.LogHelper;

/**
 * The SDK's start, run by BrimevioInitProvider when the app's process starts. It runs each module's
 * ModuleInitializer: every preInitialize first (the core module's builds the component), then signals the lifecycle
 * initialised, then every postInitialize, and signals the lifecycle started once all of them have completed. A module
 * that fails is logged and the start goes on without it.
 */
public final class BrimevioInitializer {

    /**
     * The modules the SDK ships, in start order; the core module is first.
     */
    public static List<ModuleInitializer> modules() {
        return new ArrayList<>(Arrays.asList(
                new CoreInitializer(),
                new co.brimevio.plus.messaging.MessagingInitializer(),
                new notification.NotificationInitializer(),
                new co.brimevio.plus.analytics.AnalyticsInitializer(),
                new co.brimevio.plus.internal.DebugInitializer(),
                new co.brimevio.plus.dranorio.DranorioInitializer()
        ));
    }

    public static void start(Context context) {
        List<ModuleInitializer> modules = modules();
        List<ModuleInitializer> ready = new ArrayList<>();
        for (ModuleInitializer module : modules) {
            try {
                module.preInitialize(context);
                ready.add(module);
            } catch (RuntimeException e) {
                LogHelper.logger.errorWithThrowable("Initialization", "Module failed to initialize", e,
                        new Pair<>("Module", module.getClass().getName()));
            }
        }
        CoreComponent component = CoreComponent.get();
        if (component == null) {
            return;
        }
        BrimevioLifecycle lifecycle = component.lifecycle;
        lifecycle.initialized();
        LogHelper.logger.info("Initialization", "Brimevio SDK initialized", new Pair<>("Modules", ready.size()));
        List<Completable> postInitializations = new ArrayList<>();
        for (ModuleInitializer module : ready) {
            try {
                postInitializations.add(module.postInitialize(context)
                        .doOnError(e -> LogHelper.logger.errorWithThrowable("Initialization",
                                "Post-initialization of a module failed", e,
                                new Pair<>("Module", module.getClass().getName())))
                        .onErrorComplete());
            } catch (RuntimeException e) {
                LogHelper.logger.errorWithThrowable("Initialization", "Post-initialization of a module failed", e,
                        new Pair<>("Module", module.getClass().getName()));
            }
        }
        Completable.mergeDelayError(postInitializations).subscribe(() -> {
            lifecycle.started();
            LogHelper.logger.info("Initialization", "Brimevio SDK started");
        }, e -> LogHelper.logger.errorWithThrowable("Initialization", "Post-initialization of a module failed", e));
    }

    private BrimevioInitializer() {
    }
}
