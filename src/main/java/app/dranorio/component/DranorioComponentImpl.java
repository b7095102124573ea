/*
 * Turns one AppComponent into the objects the dranorio module asks for. The constructor only links
 * Provider objects: small static factories each forward one AppComponent getter, and these feed
 * DependencyProvider, DispatcherFactory, SessionProvider, three SwitchingProvider instances and
 * CollectorExecutorFactory. The constructor itself calls no AppComponent getter, so a null result
 * first shows up when a getter or a provider's get runs. The public getters then combine those
 * providers with direct AppComponent calls, and several of them call each other. Objects built
 * through getMessageDispatcher, getCollectorComponents and injectTask on one instance share the
 * same executor.
 */
package app.dranorio.component;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import co.brimevio.plus.BrimevioLifecycle;
import co.brimevio.plus.dranorio.tasks.DranorioCollectionTask;
import co.brimevio.plus.utils.HttpUtils;

import collectors.CollectorSet;
import collectors.DeviceStateCollector;
import collectors.Dispatcher;
import collectors.DispatcherFactory;
import collectors.NetworkCollector;
import collectors.RegistrationCollector;
import collectors.ScreenSizeCollector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import app.data.LocationRepository;
import app.data.PackageInfoProvider;
import app.data.ScreenSize;
import data.ServiceScheduler;
import data.TokenStore;

import debug.MoshiProvider;
import debug.BrimevioConfig;

import app.di.AppComponent;

import dispatch.MessageDispatcher;

import executor.CollectorComponents;
import executor.CollectorExecutor;
import executor.CollectorExecutorFactory;
import executor.DeviceConfig;

import geofence.GeofenceManager;

import analytics.goals.DependencyProvider;
import analytics.goals.SwitchingProvider;

import javax.inject.Provider;

import app.messaging.upstream.ParcelHandler;

import network.NetworkStateReader;

import app.registration.AppManifest;
import app.registration.ServiceFactory;

import session.SessionProvider;

/**
 * Wires the dranorio objects from an AppComponent. Only the Dispatcher and the CollectorExecutor
 * are cached per instance, through DoubleCheck. Every other getter builds new objects or asks the
 * AppComponent again on each call.
 */
final public class DranorioComponentImpl implements DranorioComponent {
    /**
     * Every factory below keeps this same reference and calls it again on each get, so the
     * AppComponent must stay usable for as long as this object hands out dependencies.
     */
    public final AppComponent component;
    /**
     * Wrapped in DoubleCheck: the first get builds the executor, and later gets from
     * getMessageDispatcher, getCollectorComponents and injectTask return that instance. The field
     * is public and not final, so replacing it changes what later calls receive.
     */
    public Provider<CollectorExecutor> collectorExecutorProvider;
    /**
     * Also passed into CollectorExecutorFactory, so the executor and getCollectorComponents get
     * the same cached Dispatcher.
     */
    public Provider<Dispatcher> dispatcherProvider;
    /**
     * A StorageFactory, so each get returns component.getSessionStore(), checked for null.
     */
    public Provider<ParcelHandler> settingsProvider;
    /**
     * Built over the event store and preferences providers and not wrapped in DoubleCheck.
     */
    public Provider<CollectorSet> collectorProvider;
    /**
     * Each get returns component.getBatteryMonitor(), typed as PackageInfoProvider.
     */
    public Provider<PackageInfoProvider> eventStoreProvider;
    public Provider<Context> contextProvider;
    /**
     * The only provider here whose value is not null-checked; it may yield null.
     */
    public Provider<TelephonyManager> telephonyProvider;
    public Provider<AppManifest> appStateProvider;
    /**
     * Yields the task runner, not a separate config object.
     */
    public Provider<BrimevioConfig> configProvider;
    /**
     * Yields component.getTaskScheduler(), typed as MoshiProvider.
     */
    public Provider<MoshiProvider> serverConfigProvider;

    /**
     * Assignment order matters: each constructor below receives the current value of the provider
     * fields, so building dispatcherProvider or collectorExecutorProvider before the fields they
     * take are set would hand them null.
     */
    public DranorioComponentImpl(AppComponent component) {
        this.component = component;
        settingsProvider = new StorageFactory(component);
        eventStoreProvider = new EventStoreFactory(component);
        // Kept local because only the DependencyProvider on the next line uses it.
        PreferencesFactory preferencesProvider = new PreferencesFactory(component);
        // The trailing 4 is passed through unchanged; the other providers below likewise end with
        // their own integer argument.
        collectorProvider = new DependencyProvider(eventStoreProvider, preferencesProvider, 4);
        contextProvider = new ContextFactory(component);
        telephonyProvider = new TelephonyManagerFactory(component);
        appStateProvider = new AppStateFactory(component);
        configProvider = new ConfigFactory(component);
        serverConfigProvider = new ServerConfigFactory(component);

        // DoubleCheck makes one Dispatcher per instance even if get is called first from the
        // executor factory and then from getCollectorComponents.
        dispatcherProvider = DoubleCheck.provider(
                new DispatcherFactory(
                        contextProvider,
                        telephonyProvider,
                        appStateProvider,
                        configProvider,
                        serverConfigProvider,
                        0
                ));

        // Locals, each handed to several providers below; none is cached, so each of their gets
        // reads the AppComponent again.
        DeviceInfoFactory deviceInfoFactory = new DeviceInfoFactory(component);
        ConnectivityFactory connectivityFactory = new ConnectivityFactory(component);
        NetworkStateFactory networkStateFactory = new NetworkStateFactory(component);

        // The three SwitchingProvider arguments differ in their dependencies and in their last
        // integer, 1, 2 and 3; ServiceFactory inside the first one is the only user of
        // HttpUtilsFactory.
        collectorExecutorProvider = DoubleCheck.provider(new CollectorExecutorFactory(
                settingsProvider,
                collectorProvider,
                dispatcherProvider,
                new SessionProvider(deviceInfoFactory, 3),
                new SwitchingProvider(
                        connectivityFactory,
                        new ServiceFactory(serverConfigProvider, new HttpUtilsFactory(component), configProvider, 1),
                        networkStateFactory,
                        eventStoreProvider,
                        1
                ),
                new SwitchingProvider(
                        contextProvider,
                        telephonyProvider,
                        deviceInfoFactory,
                        eventStoreProvider,
                        2
                ),
                new SwitchingProvider(
                        contextProvider,
                        networkStateFactory,
                        connectivityFactory,
                        appStateProvider,
                        3
                ),
                new SchedulerFactory(component),
                0
        ));
    }

    /**
     * Not part of DranorioComponent. Each call builds a new MessageDispatcher around the cached
     * executor, a new DeviceConfig and the task runner, so getTaskRunner is read twice per call,
     * once here and once inside getDeviceConfig.
     */
    public final MessageDispatcher getMessageDispatcher() {
        return new MessageDispatcher(
                collectorExecutorProvider.get(),
                getDeviceConfig(),
                Preconditions.checkNotNull(
                        component.getTaskRunner(),
                        "Cannot return null from a non-@Nullable component method")
        );
    }

    /*
        DI Implementations
     */

    @Override
    public BrimevioLifecycle getLifecycle() {
        // Passes the AppComponent's lifecycle through; a null result throws NullPointerException
        // with the message below.
        return Preconditions.checkNotNull(
                component.getBrimevioLifecycle(),
                "Cannot return null from a non-@Nullable component method");
    }

    @Override
    public DeviceConfig getDeviceConfig() {
        // A new DeviceConfig on every call, so two callers never share one even though both wrap
        // the same task runner and network client.
        return new DeviceConfig(
                Preconditions.checkNotNull(
                        component.getTaskRunner(),
                        "Cannot return null from a non-@Nullable component method"),
                Preconditions.checkNotNull(
                        component.getNetworkClient(),
                        "Cannot return null from a non-@Nullable component method"));
    }

    @Override
    public CollectorComponents getCollectorComponents() {
        // Arguments run left to right, so the first null getter throws before the later collectors
        // are built. One call builds two DeviceConfig objects, one inside getMessageDispatcher and
        // one as the last argument, plus a fresh GeofenceManager, and reads getContext three times
        // and getTaskRunner three times. Only getTelephonyManager goes in unchecked, so
        // DeviceStateCollector may receive null.
        return new CollectorComponents(
                Preconditions.checkNotNull(
                        component.getContext(),
                        "Cannot return null from a non-@Nullable component method"),
                Preconditions.checkNotNull(
                        component.getStorage(),
                        "Cannot return null from a non-@Nullable component method"),
                Preconditions.checkNotNull(
                        component.getTaskRunner(),
                        "Cannot return null from a non-@Nullable component method"),
                collectorExecutorProvider.get(),
                Preconditions.checkNotNull(
                        component.getTaskScheduler(),
                        "Cannot return null from a non-@Nullable component method"),
                Preconditions.checkNotNull(
                        component.getNetworkSettings(),
                        "Cannot return null from a non-@Nullable component method"),
                getMessageDispatcher(),
                dispatcherProvider.get(),
                new ScreenSizeCollector(Preconditions.checkNotNull(
                        component.getDeviceIdProvider(),
                        "Cannot return null from a non-@Nullable component method")),
                new DeviceStateCollector(
                        Preconditions.checkNotNull(
                                component.getContext(),
                                "Cannot return null from a non-@Nullable component method"),
                        component.getTelephonyManager(),
                        Preconditions.checkNotNull(
                                component.getDeviceIdProvider(),
                                "Cannot return null from a non-@Nullable component method"),
                        Preconditions.checkNotNull(
                                component.getBatteryMonitor(),
                                "Cannot return null from a non-@Nullable component method")
                ),
                new NetworkCollector(
                        Preconditions.checkNotNull(
                                component.getTokenStore(),
                                "Cannot return null from a non-@Nullable component method"),
                        new NetworkStateReader(
                                Preconditions.checkNotNull(
                                        component.getTaskScheduler(),
                                        "Cannot return null from a non-@Nullable component method"),
                                Preconditions.checkNotNull(
                                        component.getHttpUtils(),
                                        "Cannot return null from a non-@Nullable component method"),
                                Preconditions.checkNotNull(
                                        component.getTaskRunner(),
                                        "Cannot return null from a non-@Nullable component method")
                        ),
                        Preconditions.checkNotNull(
                                component.getNetworkSettings(),
                                "Cannot return null from a non-@Nullable component method"),
                        Preconditions.checkNotNull(
                                component.getBatteryMonitor(),
                                "Cannot return null from a non-@Nullable component method")
                ),
                new RegistrationCollector(
                        Preconditions.checkNotNull(
                                component.getContext(),
                                "Cannot return null from a non-@Nullable component method"),
                        Preconditions.checkNotNull(
                                component.getNetworkSettings(),
                                "Cannot return null from a non-@Nullable component method"),
                        Preconditions.checkNotNull(
                                component.getTokenStore(),
                                "Cannot return null from a non-@Nullable component method"),
                        Preconditions.checkNotNull(
                                component.getAdvertisingInfo(),
                                "Cannot return null from a non-@Nullable component method")
                ),
                getWorkerDeps(),
                getDeviceConfig()
        );
    }

    @Override
    public MessageDispatcher getStorageDeps() {
        // Uses a three-argument MessageDispatcher constructor, unlike getMessageDispatcher: the
        // session store, a MessageDispatcher from getMessageDispatcher and a new GeofenceManager.
        // Each call therefore builds two MessageDispatcher objects and touches the cached
        // executor.
        return new MessageDispatcher(
                Preconditions.checkNotNull(
                        component.getSessionStore(),
                        "Cannot return null from a non-@Nullable component method"),
                getMessageDispatcher(),
                getWorkerDeps());
    }

    @Override
    public ParcelHandler getStorage() {
        // The same session store that StorageFactory hands to CollectorExecutorFactory and that
        // GeofenceManager receives.
        return Preconditions.checkNotNull(
                component.getSessionStore(),
                "Cannot return null from a non-@Nullable component method");
    }

    @Override
    public GeofenceManager getWorkerDeps() {
        // Built fresh on each call from six AppComponent objects; any one returning null throws
        // NullPointerException before the GeofenceManager exists.
        return new GeofenceManager(
                Preconditions.checkNotNull(
                        component.getContext(),
                        "Cannot return null from a non-@Nullable component method"),
                Preconditions.checkNotNull(
                        component.getSessionStore(),
                        "Cannot return null from a non-@Nullable component method"),
                Preconditions.checkNotNull(
                        component.getNetworkClient(),
                        "Cannot return null from a non-@Nullable component method"),
                Preconditions.checkNotNull(
                        component.getMessageStore(),
                        "Cannot return null from a non-@Nullable component method"),
                Preconditions.checkNotNull(
                        component.getStorage(),
                        "Cannot return null from a non-@Nullable component method"),
                Preconditions.checkNotNull(
                        component.getTaskScheduler(),
                        "Cannot return null from a non-@Nullable component method"));
    }

    @Override
    public void injectTask(DranorioCollectionTask task) {
        // Gets the task runner, the same object ConfigFactory supplies as BrimevioConfig. A null task
        // fails with NullPointerException.
        task.brimevioConfig = Preconditions.checkNotNull(
                component.getTaskRunner(),
                "Cannot return null from a non-@Nullable component method");
        // Runs after brimevioConfig is set, so if building the executor throws, the task keeps the
        // new runner but no executor. Several injected tasks share one executor.
        task.collectorExecutor = collectorExecutorProvider.get();
    }

    /*
         Dagger factories
     */

    public static class EventStoreFactory implements Provider<PackageInfoProvider> {
        public final AppComponent component;

        /**
         * Only stores the reference; the getter runs in get, at the moment a consumer asks.
         */
        public EventStoreFactory(AppComponent component) {
            this.component = component;
        }

        @Override
        public PackageInfoProvider get() {
            // The battery monitor is returned as the PackageInfoProvider that DependencyProvider
            // and two SwitchingProvider instances consume.
            return Preconditions.checkNotNull(
                    component.getBatteryMonitor(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

    public static class PreferencesFactory implements Provider<SharedPreferences> {
        public final AppComponent component;

        public PreferencesFactory(AppComponent component) {
            this.component = component;
        }

        @Override
        public SharedPreferences get() {
            // Feeds only DependencyProvider, through the local created in the constructor.
            return Preconditions.checkNotNull(
                    component.getPreferences(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

    public static class ContextFactory implements Provider<Context> {
        public final AppComponent component;

        public ContextFactory(AppComponent component) {
            this.component = component;
        }

        @Override
        public Context get() {
            // Read again on every get by DispatcherFactory and two SwitchingProvider instances.
            return Preconditions.checkNotNull(
                    component.getContext(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

    public static class TelephonyManagerFactory implements Provider<TelephonyManager> {
        public final AppComponent component;

        public TelephonyManagerFactory(AppComponent component) {
            this.component = component;
        }

        @Override
        public TelephonyManager get() {
            // No null check here, unlike the other factories, so a null TelephonyManager reaches
            // DispatcherFactory and the second SwitchingProvider.
            return component.getTelephonyManager();
        }
    }

    public static class AppStateFactory implements Provider<AppManifest> {
        public final AppComponent component;

        public AppStateFactory(AppComponent component) {
            this.component = component;
        }

        @Override
        public AppManifest get() {
            // The advertising info is returned as AppManifest, used by DispatcherFactory and the
            // third SwitchingProvider.
            return Preconditions.checkNotNull(
                    component.getAdvertisingInfo(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

    public static class ConfigFactory implements Provider<BrimevioConfig> {
        public final AppComponent component;

        public ConfigFactory(AppComponent component) {
            this.component = component;
        }

        @Override
        public BrimevioConfig get() {
            // The task runner serves as BrimevioConfig for DispatcherFactory and ServiceFactory.
            return Preconditions.checkNotNull(
                    component.getTaskRunner(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

    public static class ServerConfigFactory implements Provider<MoshiProvider> {
        public final AppComponent component;

        public ServerConfigFactory(AppComponent component) {
            this.component = component;
        }

        @Override
        public MoshiProvider get() {
            // The task scheduler is returned as MoshiProvider for DispatcherFactory and
            // ServiceFactory; getCollectorComponents and getWorkerDeps read the same scheduler
            // directly.
            return Preconditions.checkNotNull(
                    component.getTaskScheduler(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

    public static class DeviceInfoFactory implements Provider<ScreenSize> {
        public final AppComponent component;

        public DeviceInfoFactory(AppComponent component) {
            this.component = component;
        }

        @Override
        public ScreenSize get() {
            // The device id provider is returned as ScreenSize, read by SessionProvider and the
            // second SwitchingProvider, and also by getCollectorComponents.
            return Preconditions.checkNotNull(
                    component.getDeviceIdProvider(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

    public static class ConnectivityFactory implements Provider<TokenStore> {
        public final AppComponent component;

        public ConnectivityFactory(AppComponent component) {
            this.component = component;
        }

        @Override
        public TokenStore get() {
            // The token store, consumed by the first SwitchingProvider and the third.
            return Preconditions.checkNotNull(
                    component.getTokenStore(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

    public static class HttpUtilsFactory implements Provider<HttpUtils> {
        public final AppComponent component;

        public HttpUtilsFactory(AppComponent component) {
            this.component = component;
        }

        @Override
        public HttpUtils get() {
            // Only ServiceFactory, inside the first SwitchingProvider, reads this.
            return Preconditions.checkNotNull(
                    component.getHttpUtils(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

    public static class NetworkStateFactory implements Provider<LocationRepository> {
        public final AppComponent component;

        public NetworkStateFactory(AppComponent component) {
            this.component = component;
        }

        @Override
        public LocationRepository get() {
            // The network settings are returned as LocationRepository for the first and third
            // SwitchingProvider instances.
            return Preconditions.checkNotNull(
                    component.getNetworkSettings(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

    public static class SchedulerFactory implements Provider<ServiceScheduler> {
        public final AppComponent component;

        public SchedulerFactory(AppComponent component) {
            this.component = component;
        }

        @Override
        public ServiceScheduler get() {
            // The object from getStorage is returned as ServiceScheduler, the last provider
            // CollectorExecutorFactory receives.
            return Preconditions.checkNotNull(
                    component.getStorage(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

    public static class StorageFactory implements Provider<ParcelHandler> {
        public final AppComponent component;

        public StorageFactory(AppComponent component) {
            this.component = component;
        }

        @Override
        public ParcelHandler get() {
            // Same value getStorage returns; this provider is settingsProvider, the first argument
            // of CollectorExecutorFactory.
            return Preconditions.checkNotNull(
                    component.getSessionStore(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }
}
