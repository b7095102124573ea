package co.brimevio.plus.dranorio;

import android.content.Context;
import android.net.ConnectivityManager;

import app.data.LocationRepository;
import app.di.AppComponent;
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
 * The location module's objects, built once per SDK start over the push SDK's component (as
 * app.dranorio.component.DranorioComponentImpl is built over AppComponent, whose getters are read by
 * the type they return): Google Play services' provider joins the couriers' providers that the
 * component's location repository asks, the geofences, and the data collection with its collectors.
 */
public final class DranorioModule {
    public final BrimevioConfig brimevioConfig;
    public final GmsLocationProvider locationProvider;
    public final LocationRepository locationRepository;
    public final GeofenceManager manager;
    public final CollectorExecutor collectorExecutor;

    public DranorioModule(AppComponent component) {
        Context context = component.getContext();
        brimevioConfig = component.getTaskRunner();
        locationProvider = new GmsLocationProvider(context);
        component.getMessageStore().addReceiver(GmsLocationProvider.COURIER_ID, locationProvider);
        locationRepository = component.getNetworkSettings();
        manager = new GeofenceManager(context, component.getSessionStore(), component.getMessageStore(), component.getStorage(),
                component.getTaskScheduler());
        collectorExecutor = new CollectorExecutor(component.getSessionStore(), brimevioConfig);
        collectorExecutor.addCollector(Collectable.DEVICE_STATE, new DeviceStateCollector(context, component.getBatteryMonitor()));
        collectorExecutor.addCollector(Collectable.TELEPHONY, new TelephonyDataCollector(component.getTelephonyManager()));
        collectorExecutor.addCollector(Collectable.NETWORK,
                new NetworkCollector((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)));
        collectorExecutor.addCollector(Collectable.SCREEN, new ScreenSizeCollector(component.getDeviceIdProvider()));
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
