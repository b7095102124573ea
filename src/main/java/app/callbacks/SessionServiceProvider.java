/*
 * Builds one of two services from the same nine dependency providers. The int type decides which
 * service get() builds. In the EventManager case each field supplies a different type than its
 * declared one.
 */
package app.callbacks;

import android.content.Context;

import co.brimevio.plus.BrimevioLifecycle;

import app.data.ApplicationStore;
import app.data.PackageInfoProvider;
import app.dispatch.EventCounter;
import app.dispatch.EventManager;
import app.dispatch.EventStorage;
import app.messaging.upstream.ParcelHandler;
import app.scheduling.MetrixConfig;
import app.scheduling.SchedulingPolicy;
import app.scheduling.SchedulingStore;
import app.scheduling.ServerTimeManager;
import app.session.AppLifecycleListener;
import clock.TimeProvider;
import debug.BrimevioConfig;
import inject.DependencyProvider;
import ir.metrix.c_2;
import network.NetworkCourier;
import task.TaskScheduler;

/**
 * Builds a {@link SessionFlowManager} for type 0 and an {@link EventManager} for any other type,
 * reusing the same nine providers.
 */
public final class SessionServiceProvider implements DependencyProvider {
    public final int type;
    /**
     * For type 0 these fields supply the SessionFlowManager arguments in declaration order. For
     * other types they supply the EventManager arguments in the same order.
     */
    public final DependencyProvider<TimeProvider> analyticsProvider;
    public final DependencyProvider<ParcelHandler> storageProvider;
    public final DependencyProvider<BrimevioConfig> preferencesProvider;
    public final DependencyProvider<BrimevioLifecycle> lifecycleProvider;
    public final DependencyProvider<TaskScheduler> settingsProvider;
    public final DependencyProvider<AppLifecycleListener> eventStoreProvider;
    public final DependencyProvider<SessionIdHolder> sessionIdProvider;
    public final DependencyProvider<PackageInfoProvider> clockProvider;
    public final DependencyProvider<ApplicationStore> databaseProvider;

    public SessionServiceProvider(
            DependencyProvider analyticsProvider,
            DependencyProvider storageProvider,
            DependencyProvider preferencesProvider,
            DependencyProvider lifecycleProvider,
            DependencyProvider settingsProvider,
            DependencyProvider eventStoreProvider,
            DependencyProvider sessionIdProvider,
            DependencyProvider clockProvider,
            DependencyProvider databaseProvider,
            int i
    ) {
        // Both branches store the same nine providers, so type only affects get().
        type = i;
        if (i != 1) {
            this.analyticsProvider = analyticsProvider;
            this.storageProvider = storageProvider;
            this.preferencesProvider = preferencesProvider;
            this.lifecycleProvider = lifecycleProvider;
            this.settingsProvider = settingsProvider;
            this.eventStoreProvider = eventStoreProvider;
            this.sessionIdProvider = sessionIdProvider;
            this.clockProvider = clockProvider;
            this.databaseProvider = databaseProvider;
        } else {
            this.analyticsProvider = analyticsProvider;
            this.storageProvider = storageProvider;
            this.preferencesProvider = preferencesProvider;
            this.lifecycleProvider = lifecycleProvider;
            this.settingsProvider = settingsProvider;
            this.eventStoreProvider = eventStoreProvider;
            this.sessionIdProvider = sessionIdProvider;
            this.clockProvider = clockProvider;
            this.databaseProvider = databaseProvider;
        }
    }

    @Override
    public Object get() {
        int i = type;
        // Each call builds a new instance and calls every provider's get() once, in field order.
        if (i == 0) {
            return new SessionFlowManager(analyticsProvider.get(), storageProvider.get(), preferencesProvider.get(), lifecycleProvider.get(), settingsProvider.get(), eventStoreProvider.get(), sessionIdProvider.get(), clockProvider.get(), databaseProvider.get());
        } else {
            // Generic field types are erased at runtime, so casting through Object lets a field
            // declared for TimeProvider carry an EventCounter. A provider that supplies anything
            // else throws ClassCastException here.
            EventCounter eventCounter = (EventCounter) (Object) analyticsProvider.get();
            EventStorage eventStorage = (EventStorage) (Object) storageProvider.get();
            // The remaining seven providers are cast the same way. Their order must match
            // EventManager's constructor parameters.
            return new EventManager(eventCounter, eventStorage, (MetrixConfig) (Object) preferencesProvider.get(), (NetworkCourier) (Object) lifecycleProvider.get(), (c_2) (Object) settingsProvider.get(), (ServerTimeManager) (Object) eventStoreProvider.get(), (Context) (Object) sessionIdProvider.get(), (SchedulingStore) (Object) clockProvider.get(), (SchedulingPolicy) (Object) databaseProvider.get());
        }
    }
}
