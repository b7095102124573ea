package collectors;

import android.location.Location;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.data.Duration;
import app.data.LocationAvailabilityCheck;
import app.data.LocationRepository;
import debug.BrimevioConfig;
import io.reactivex.Maybe;
import io.reactivex.Observable;

/**
 * The device's location, where the app lets the SDK have it (LocationRepository's permission check):
 * it asks the couriers' providers for updates at the collection interval and gives the newest
 * location they have, with whether a provider can locate the device now. Nothing without the
 * permission, or without a location.
 */
public final class LocationDataCollector implements Collector {
    public final LocationRepository locationRepository;
    public final BrimevioConfig brimevioConfig;

    public LocationDataCollector(LocationRepository locationRepository, BrimevioConfig brimevioConfig) {
        this.locationRepository = locationRepository;
        this.brimevioConfig = brimevioConfig;
    }

    @Override
    public Maybe<Map<String, Object>> collect() {
        if (!locationRepository.hasLocationPermission()) {
            return Maybe.empty();
        }
        locationRepository.requestLocationUpdates(new Duration(
                brimevioConfig.getLong("location_update_interval", TimeUnit.MINUTES.toMillis(30)), TimeUnit.MILLISECONDS));
        Maybe<Boolean> available = Observable.fromIterable(locationRepository.courierLounge.getReceivers())
                .flatMapSingle(LocationAvailabilityCheck.INSTANCE)
                .any(enabled -> (Boolean) enabled)
                .toMaybe();
        return locationRepository.getLastLocation().zipWith(available, (location, enabled) -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("lat", location.getLatitude());
            data.put("long", location.getLongitude());
            data.put("accuracy", location.getAccuracy());
            data.put("time", location.getTime());
            data.put("provider", location.getProvider());
            data.put("enabled", enabled);
            return data;
        });
    }
}
