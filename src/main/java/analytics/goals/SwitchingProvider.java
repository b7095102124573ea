/*
 * Builds one of ten dependencies from four injected providers, chosen by switchId. Each get call
 * reads all four providers in order and constructs a fresh object, with no caching here. The
 * declared type arguments fit only case 0; for every other id the providers hold other types, and
 * each value is cast to the constructor parameter it fills.
 */
package analytics.goals;

import android.content.Context;
import android.telephony.TelephonyManager;

import collectors.DeviceStateCollector;
import collectors.LocationDataCollector;
import collectors.TelephonyDataCollector;
import app.data.ApplicationStore;
import data.DeviceInfoHelper;
import app.data.LocationRepository;
import app.data.PackageInfoProvider;
import app.data.ScreenSize;
import debug.MoshiProvider;
import identity.SessionIdProvider;
import inject.Provider;
import app.messaging.upstream.CourierManager;
import app.messaging.upstream.ParcelHandler;
import network.NetworkCourier;
import notification.InteractionTracker;
import notification.NotificationSettings;
import notification.NotificationStore;
import persistence.DatabaseSchema;
import persistence.EventRepository;
import persistence.SqliteEventRepository;
import persistence.StoreConfig;
import app.registration.AppManifest;
import registration.RegistrationManager;
import scheduling.JobServiceScheduler;
import scheduling.PendingWorkInitializer;
import scheduling.TaskScheduler;
import settings.AppSettings;
import store.DataStorage;
import synchronization.SyncGuard;
import time.TimeSource;

import java.util.concurrent.Executor;

// Creates the dependency selected by switchId from the four held providers.
public final class SwitchingProvider implements Provider {
    /**
     * Chooses the object built in get: ids 0 to 8 have their own case, and any other id builds the
     * default object.
     */
    public final int switchId;
    public final Provider<Context> contextProvider;
    public final Provider<MoshiProvider> secondProvider;
    public final Provider<GoalFragmentNameResolver> thirdProvider;
    public final Provider<ApplicationStore> fourthProvider;

    /**
     * All branches store the four providers identically; the id only changes what get builds.
     */
    public SwitchingProvider(Provider contextProvider, Provider secondProvider, Provider thirdProvider, Provider fourthProvider, int switchId) {

        this.switchId = switchId;
        switch (switchId) {
            case 6:

                this.contextProvider = contextProvider;
                this.secondProvider = secondProvider;
                this.thirdProvider = thirdProvider;
                this.fourthProvider = fourthProvider;
                return;
            case 7:

                this.contextProvider = contextProvider;
                this.secondProvider = secondProvider;
                this.thirdProvider = thirdProvider;
                this.fourthProvider = fourthProvider;
                return;
            case 8:

                this.contextProvider = contextProvider;
                this.secondProvider = secondProvider;
                this.thirdProvider = thirdProvider;
                this.fourthProvider = fourthProvider;
                return;
            default:

                this.contextProvider = contextProvider;
                this.secondProvider = secondProvider;
                this.thirdProvider = thirdProvider;
                this.fourthProvider = fourthProvider;
        }
    }

    /**
     * A provider that yields the wrong type for the chosen id fails with ClassCastException here,
     * when the cast runs, not at construction.
     */
    @Override
    public Object get() {
        switch (switchId) {
            case 0:
                // Case 0 is the only one whose casts match the declared provider types: context,
                // Moshi provider, fragment name resolver and application store.
                return new GoalDataSet((Context) contextProvider.get(), (MoshiProvider) secondProvider.get(), (GoalFragmentNameResolver) thirdProvider.get(), (ApplicationStore) fourthProvider.get());

            case 1:
                // Provider slots follow each constructor's parameter order, so one type can sit in
                // different slots; LocationRepository is third here and second in case 3.
                return new DeviceStateCollector((DeviceInfoHelper) contextProvider.get(), (AppSettings) secondProvider.get(), (LocationRepository) thirdProvider.get(), (PackageInfoProvider) fourthProvider.get());

            case 2:
                return new TelephonyDataCollector((Context) contextProvider.get(), (TelephonyManager) secondProvider.get(), (ScreenSize) thirdProvider.get(), (PackageInfoProvider) fourthProvider.get());

            case 3:
                return new LocationDataCollector((Context) contextProvider.get(), (LocationRepository) secondProvider.get(), (DeviceInfoHelper) thirdProvider.get(), (AppManifest) fourthProvider.get());

            case 4:
                // RegistrationManager and InteractionTracker both take a ParcelHandler and an
                // ApplicationStore, but in different slots.
                return new RegistrationManager((CourierManager) contextProvider.get(), (ParcelHandler) secondProvider.get(), (AppManifest) thirdProvider.get(), (ApplicationStore) fourthProvider.get());

            case 5:
                return new InteractionTracker((ParcelHandler) contextProvider.get(), (NotificationSettings) secondProvider.get(), (ApplicationStore) thirdProvider.get(), (NotificationStore) fourthProvider.get());

            case 6:
                {
                    // No cast is needed because the field is typed Provider<Context>.
                    Context context = contextProvider.get();
                    EventRepository eventRepository = (EventRepository) secondProvider.get();
                    com.google.android.datatransport.runtime.scheduling.jobscheduling.c_2 schedulerConfig = (com.google.android.datatransport.runtime.scheduling.jobscheduling.c_2) thirdProvider.get();
                    TimeSource timeSource = (TimeSource) fourthProvider.get();
                    return new JobServiceScheduler(context, eventRepository, schedulerConfig);
                }

            case 7:
                // Builds the pending-work initializer from an executor, an event repository, a
                // task scheduler and a sync guard.
                return new PendingWorkInitializer((Executor) contextProvider.get(), (EventRepository) secondProvider.get(), (TaskScheduler) thirdProvider.get(), (SyncGuard) fourthProvider.get());

            case 8:
                // The repository takes two TimeSource values, each read from its own provider.
                return new SqliteEventRepository((TimeSource) contextProvider.get(), (TimeSource) secondProvider.get(), (StoreConfig) thirdProvider.get(), (DatabaseSchema) fourthProvider.get());

            default:
                // Any id outside 0 to 8 reaches this branch, which passes the session id provider,
                // network courier, context and data storage in that order.
                return new ir.metrix.k_2((SessionIdProvider) contextProvider.get(), (NetworkCourier) secondProvider.get(), (Context) thirdProvider.get(), (DataStorage) fourthProvider.get());
        }
    }
}
