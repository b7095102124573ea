/*
 * Reads device location from the GeofenceManager receivers of the CourierManager, gated by
 * location permission and the manifest's locationEnabled flag. Both location reads fan out to all
 * receivers, gather their answers into one list and reduce it to the newest Location through
 * NewestLocationFetcher. requestLocationUpdates instead calls clearBefore on each receiver with
 * the check interval.
 */
package app.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import app.messaging.upstream.CourierManager;
import app.messaging.upstream.GeofenceManager;
import app.registration.AppManifest;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import logging.LogHelper;
import logging.LogLevel;
import logging.Logger2;

public final class LocationRepository {
    public final Context context;
    public final CourierManager courierLounge;
    public final AppManifest appManifest;

    /**
     * Either coarse or fine permission is enough, but even with one granted the result is still
     * false unless appManifest.locationEnabled is true.
     */
    public final boolean hasLocationPermission() {
        Intrinsics.checkNotNullParameter(this.context, "context");
        Intrinsics.checkNotNullParameter("android.permission.ACCESS_COARSE_LOCATION", "permission");
        // checkCallingOrSelfPermission returns PERMISSION_GRANTED, which is 0, when the permission
        // is granted.
        boolean granted = this.context.checkCallingOrSelfPermission("android.permission.ACCESS_COARSE_LOCATION") == 0;
        if (!granted) {
            Intrinsics.checkNotNullParameter(this.context, "context");
            Intrinsics.checkNotNullParameter("android.permission.ACCESS_FINE_LOCATION", "permission");
            granted = this.context.checkCallingOrSelfPermission("android.permission.ACCESS_FINE_LOCATION") == 0;
            if (!granted) {
                return false;
            }
        }

        return this.appManifest.locationEnabled;
    }

    @SuppressLint({"MissingPermission"})
    public final Maybe<Location> getLastLocation() {
        if (!this.hasLocationPermission()) {
            LogHelper.logger.trace("Location", "Location collection is either disabled or denied. So, No last location");
            return Maybe.empty();
        } else {
            List receivers = this.courierLounge.getReceivers();
            // Each receiver contributes its last location within a 5 second limit. If any one of
            // them errors, onErrorReturnItem replaces the whole list with an empty one, so the
            // Maybe completes empty instead of failing.
            return Observable.fromIterable(receivers).flatMap(LastLocationFetcher.INSTANCE).toList().onErrorReturnItem(CollectionsKt.emptyList()).flatMapMaybe(NewestLocationFetcher.INSTANCE);
        }
    }

    @SuppressLint({"MissingPermission"})
    public final Maybe<Location> getLocationWithTimeout(Duration timeout) {
        Intrinsics.checkNotNullParameter(timeout, "timeout");
        if (!this.hasLocationPermission()) {
            LogHelper.logger.trace("Location", "Location collection is either disabled or denied. No location provided");
            return Maybe.empty();
        } else {
            List receivers = this.courierLounge.getReceivers();
            return Observable.fromIterable(receivers).flatMap(new TimedLocationFetcher<>(timeout)).toList().onErrorReturnItem(CollectionsKt.emptyList()).flatMapMaybe(NewestLocationFetcher.INSTANCE);
        }
    }

    @SuppressLint({"MissingPermission"})
    public final void requestLocationUpdates(Duration checkInterval) {
        LogHelper.logger.trace("Location", "Requesting location update");

        for (GeofenceManager geo : this.courierLounge.getReceivers()) {
            // Each receiver is called separately, so one failure is logged with its provider and
            // the remaining receivers still run.
            try {
                geo.clearBefore(checkInterval);
            } catch (Exception exception) {
                Logger2.LogRecord record = LogHelper.logger.newWarnRecord();
                record.withTags("Location");
                record.withMessage("Failed to update location");
                record.withLogLevel(LogLevel.DEBUG);
                record.withData("Provider", geo);
                LogHelper.logger.log(record);
            }
        }

    }

    public LocationRepository(Context context, CourierManager courierLounge, AppManifest appManifest) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(courierLounge, "courierLounge");
        Intrinsics.checkNotNullParameter(appManifest, "appManifest");
        this.context = context;
        this.courierLounge = courierLounge;
        this.appManifest = appManifest;
    }
}
