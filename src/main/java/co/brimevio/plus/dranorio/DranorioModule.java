package co.brimevio.plus.dranorio;

import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import app.data.LocationRepository;
import app.di.AppComponentImpl;
import co.brimevio.plus.dranorio.location.GmsLocationProvider;
import co.brimevio.plus.dranorio.tasks.DranorioCollectionTask;
import collectors.DeviceStateCollector;
import collectors.LocationDataCollector;
import collectors.NetworkCollector;
import collectors.ScreenSizeCollector;
import collectors.TelephonyDataCollector;
import debug.BrimevioConfig;
import executor.CollectorExecutor;
import geofence.GeofenceManager;

/**
 * The location module's objects, built once per SDK start over the push SDK's component: the
 * location repository over the couriers' providers (Google Play services' for FCM), the geofences,
 * and the data collection with its collectors.
 */
public final class DranorioModule {
    public final BrimevioConfig brimevioConfig;
    public final GmsLocationProvider locationProvider;
    public final LocationRepository locationRepository;
    public final GeofenceManager manager;
    public final CollectorExecutor collectorExecutor;

    public DranorioModule(AppComponentImpl component) {
        Context context = component.getContext();
        brimevioConfig = component.config;
        locationProvider = new GmsLocationProvider(context);
        component.courierLounge.addReceiver(GmsLocationProvider.COURIER_ID, locationProvider);
        locationRepository = new LocationRepository(context, component.courierLounge, component.appManifest);
        manager = new GeofenceManager(context, component.sessionStore, component.courierLounge, component.storage, component.moshi);
        collectorExecutor = new CollectorExecutor(component.sessionStore, brimevioConfig);
        collectorExecutor.addCollector(Collectable.DEVICE_STATE, new DeviceStateCollector(context, component.packageInfoProvider));
        collectorExecutor.addCollector(Collectable.TELEPHONY,
                new TelephonyDataCollector((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)));
        collectorExecutor.addCollector(Collectable.NETWORK,
                new NetworkCollector((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)));
        collectorExecutor.addCollector(Collectable.SCREEN, new ScreenSizeCollector(component.screenSize));
        collectorExecutor.addCollector(Collectable.LOCATION, new LocationDataCollector(locationRepository, brimevioConfig));
    }

    /** The geofences (the trigger listener's name for them). */
    public GeofenceManager getManager() {
        return manager;
    }

    /** Gives a collection task its config and the module's executor. */
    public void injectTask(DranorioCollectionTask task) {
        task.brimevioConfig = brimevioConfig;
        task.collectorExecutor = collectorExecutor;
    }
}
