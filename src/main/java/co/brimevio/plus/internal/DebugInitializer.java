package co.brimevio.plus.internal;

import android.content.Context;

import app.debug.RunDebugCommandHandler;
import app.di.AppComponentImpl;
import app.tasks.FcmCommandHandler;
import co.brimevio.plus.messages.downstream.RunDebugCommandMessage;
import co.brimevio.plus.sentry.SentryConfigUpdater;
import co.brimevio.plus.sentry.messages.downstream.SentryConfigMessage;
import debug.CommandRegistry;
import debug.ModuleInitializer;
import io.reactivex.Completable;
import kotlin.Unit;
import sentry2.SentryCommandHandler;
import sentry2.SentryConfig;

/**
 * The SDK's debug and crash-report settings at the SDK's start (after the messaging module, whose
 * component it reads): the FCM courier's debug commands and the crash-report ones
 * (SentryCommandHandler over the manifest's SentryConfig, as the merged provider
 * analytics.goals.DependencyProvider kind 18 builds it) join the command registry, and the post
 * office hands the push server's debug commands to RunDebugCommandHandler (which runs them through
 * the registry's handlers) and its crash-report settings to the config, where SentryCommandHandler
 * reads them before the manifest's.
 */
public final class DebugInitializer extends ModuleInitializer {

    @Override
    public void preInitialize(Context context) {
        AppComponentImpl component = requireComponent();
        CommandRegistry.addHandler(new FcmCommandHandler(component.fcmManifest, component.fcmServiceManager, component.fcmTokenStore));
        CommandRegistry.addHandler(new SentryCommandHandler(component.config, new SentryConfig(context)));
    }

    @Override
    public Completable postInitialize(Context context) {
        AppComponentImpl component = requireComponent();
        component.sessionStore.onMessage(RunDebugCommandMessage.INFO, RunDebugCommandHandler.INSTANCE);
        SentryConfigUpdater sentryConfig = new SentryConfigUpdater(component.config);
        component.sessionStore.onMessage(SentryConfigMessage.INFO, message -> {
            sentryConfig.apply(message);
            return Unit.INSTANCE;
        });
        return Completable.complete();
    }

    private static AppComponentImpl requireComponent() {
        AppComponentImpl component = AppComponentImpl.getInstance();
        if (component == null) {
            throw new IllegalStateException("The push SDK's messaging component is not built");
        }
        return component;
    }
}
