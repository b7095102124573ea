package geofence;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import app.data.ApplicationStore;
import app.data.Duration;
import app.data.TimedMap;
import app.messaging.upstream.CourierManager;
import app.messaging.upstream.ParcelHandler;
import co.brimevio.plus.dranorio.geofence.GeofenceException;
import co.brimevio.plus.messages.downstream.GeofenceMessage;
import debug.MoshiProvider;
import io.reactivex.Completable;
import io.reactivex.Observable;
import kotlin.Pair;
import logging.LogHelper;
import scheduling.Schedulers;

/**
 * The location module's geofences: each geofence message the push server sends is kept (until it
 * expires) with its trigger count and last trigger time, and given to the couriers' providers to
 * watch. A trigger is handled by DranorioInitializer's listener (the trigger limits) and delivered
 * through {@link #messenger}.
 */
public final class GeofenceManager {
    /** How long a geofence without an expiration date is kept. */
    public static final Duration DEFAULT_EXPIRY = new Duration(365, TimeUnit.DAYS);

    public final Context context;
    public final CourierManager courierLounge;
    public final TimedMap<GeofenceMessage> geofences;
    public final TimedMap<Duration> lastTriggered;
    public final TimedMap<Integer> triggerCounts;
    public final GeofenceMessenger messenger;

    public GeofenceManager(Context context, ParcelHandler postOffice, CourierManager courierLounge,
                           ApplicationStore store, MoshiProvider moshi) {
        this.context = context;
        this.courierLounge = courierLounge;
        this.geofences = store.createStoredMap("geofences", GeofenceMessage.class,
                moshi.classAdapter(GeofenceMessage.class), DEFAULT_EXPIRY);
        this.lastTriggered = store.createStoredMap("geofence_last_triggered", Duration.class,
                moshi.classAdapter(Duration.class), DEFAULT_EXPIRY);
        this.triggerCounts = store.createStoredMap("geofence_trigger_counts", Integer.class,
                moshi.classAdapter(Integer.class), DEFAULT_EXPIRY);
        this.messenger = new GeofenceMessenger(postOffice);
    }

    /**
     * Keeps the geofence and asks every provider to watch it; it counts as added when one of them
     * does.
     */
    public Completable addGeofence(GeofenceMessage geofence) {
        if (geofence.id == null || geofence.id.isEmpty()) {
            return Completable.error(new GeofenceException("Geofence message has no id", null, null));
        }
        Duration expiry = geofence.expirationDate == null ? DEFAULT_EXPIRY
                : new Duration(geofence.expirationDate.getTime() - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
        if (expiry.toMillis() <= 0) {
            LogHelper.logger.warnWithSubtag("Dranorio", "Geofence", "Geofence has expired before it was added",
                    new Pair<>("Id", geofence.id));
            return Completable.complete();
        }
        geofences.putWithTimeout(geofence.id, geofence, expiry);
        return Observable.fromIterable(courierLounge.getReceivers())
                .flatMapSingle(provider -> provider.addGeofence(geofence)
                        .timeout(10L, TimeUnit.SECONDS, Schedulers.timeoutScheduler)
                        .onErrorReturnItem(false))
                .any(added -> added)
                .doOnSuccess(added -> {
                    if (added) {
                        LogHelper.logger.infoWithSubtag("Dranorio", "Geofence", "Geofence added", new Pair<>("Id", geofence.id));
                    } else {
                        LogHelper.logger.warnWithSubtag("Dranorio", "Geofence",
                                "Geofence could not be added to any of GeoProviders", new Pair<>("Id", geofence.id));
                    }
                })
                .ignoreElement();
    }

    /**
     * Forgets the geofence and checks that a provider removed it: each gets 5 seconds, and none
     * removing it is a GeofenceException (logged).
     */
    public void remove(String id) {
        geofences.remove(id);
        lastTriggered.remove(id);
        triggerCounts.remove(id);
        Observable.fromIterable(courierLounge.getReceivers())
                .flatMapSingle(provider -> provider.hasGeofence(id)
                        .timeout(5L, TimeUnit.SECONDS, Schedulers.timeoutScheduler)
                        .onErrorReturnItem(false))
                .any(removed -> removed)
                .flatMapCompletable(removed -> removed ? Completable.complete()
                        : Completable.error(new GeofenceException("Failed to remove geofence " + id + " from any of GeoProviders", null, null)))
                .subscribe(() -> LogHelper.logger.debugWithSubtag("Dranorio", "Geofence", "Geofence removed", new Pair<>("Id", id)),
                        e -> LogHelper.logger.errorWithThrowable("Dranorio", "Geofence removal failed", e, new Pair<>("Id", id)));
    }
}
