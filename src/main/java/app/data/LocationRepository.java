package app.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import app.messaging.upstream.CourierManager;
import app.messaging.upstream.GeofenceManager;
import app.registration.AppManifest;
import java.util.List;
import logging.LogHelper;
import logging.LogLevel;
import logging.Logger2;

public final class LocationRepository {
    public final Context context;
    public final CourierManager courierLounge;
    public final AppManifest appManifest;

    /**
     * Either the coarse or the fine permission is enough. The manifest's locationEnabled flag must
     * also be true, even when a permission is granted.
     */
    public final boolean hasLocationPermission() {
        v3.g_2.k(this.context, "context");
        v3.g_2.k("android.permission.ACCESS_COARSE_LOCATION", "permission");
        // 0 is PackageManager.PERMISSION_GRANTED.
        boolean granted = this.context.checkCallingOrSelfPermission("android.permission.ACCESS_COARSE_LOCATION") == 0;
        if (!granted) {
            v3.g_2.k(this.context, "context");
            v3.g_2.k("android.permission.ACCESS_FINE_LOCATION", "permission");
            granted = this.context.checkCallingOrSelfPermission("android.permission.ACCESS_FINE_LOCATION") == 0;
            if (!granted) {
                return false;
            }
        }

        return this.appManifest.locationEnabled;
    }

    /**
     * Without permission this returns va.e_2.e. Otherwise each receiver goes through
     * LastLocationFetcher, and the collected list through NewestLocationFetcher, which picks the
     * greatest getTime or emits nothing.
     */
    @SuppressLint({"MissingPermission"})
    public final na.g_2<Location> getLastLocation() {
        if (!this.hasLocationPermission()) {
            LogHelper.logger.trace("Location", "Location collection is either disabled or denied. So, No last location");
            return (na.g_2<Location>) (na.g_2) va.e_2.e;
        } else {
            List receivers = this.courierLounge.getReceivers();
            return new xa.z_2<>(receivers).m(LastLocationFetcher.INSTANCE).y().n(de.k_2.e).i(NewestLocationFetcher.INSTANCE);
        }
    }

    /**
     * Same shape as getLastLocation, but each receiver goes through TimedLocationFetcher with the
     * caller's timeout, and TimedNewestLocationFetcher picks the result.
     */
    @SuppressLint({"MissingPermission"})
    public final na.g_2<Location> getLocationWithTimeout(Duration timeout) {
        v3.g_2.k(timeout, "timeout");
        if (!this.hasLocationPermission()) {
            LogHelper.logger.trace("Location", "Location collection is either disabled or denied. No location provided");
            return (na.g_2<Location>) (na.g_2) va.e_2.e;
        } else {
            List receivers = this.courierLounge.getReceivers();
            return new xa.z_2<>(receivers).m(new TimedLocationFetcher<>(timeout)).y().n(de.k_2.e).i(TimedNewestLocationFetcher.INSTANCE);
        }
    }

    /**
     * Does not check hasLocationPermission. An exception from one receiver is caught, so the
     * remaining receivers still get clearBefore.
     */
    @SuppressLint({"MissingPermission"})
    public final void requestLocationUpdates(Duration checkInterval) {
        LogHelper.logger.trace("Location", "Requesting location update");

        for (GeofenceManager geo : this.courierLounge.getReceivers()) {
            try {
                geo.clearBefore(checkInterval);
            } catch (Exception exception) {
                Logger2.LogRecord record = LogHelper.logger.newWarnRecord();
                record.withTags("Location");
                record.withMessage("Failed to update location");
                record.withLogLevel(LogLevel.DEBUG);
                record.withData("Provider", geo);
            }
        }

    }

    public LocationRepository(Context context, CourierManager courierLounge, AppManifest appManifest) {
        super();
        v3.g_2.k(context, "context");
        v3.g_2.k(courierLounge, "courierLounge");
        v3.g_2.k(appManifest, "appManifest");
        this.context = context;
        this.courierLounge = courierLounge;
        this.appManifest = appManifest;
    }
}
