package co.brimevio.plus.dranorio.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.data.Duration;
import app.messaging.upstream.GeofenceManager;
import co.brimevio.plus.dranorio.geofence.GeofenceReceiver;
import co.brimevio.plus.messages.downstream.GeofenceMessage;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import kotlin.Pair;
import logging.LogHelper;

/**
 * The FCM courier's location and geofence provider: Google Play services' fused location and
 * geofencing. Play services answers through its clients' tasks and, for location updates and
 * geofence transitions, through the PendingIntents it is given: LocationUpdateReceiver hands each
 * location result back here ({@link #onLocationResult}), GeofenceReceiver each transition to the
 * location module. Nothing is asked of Play services without the location permission it needs.
 */
public final class GmsLocationProvider implements GeofenceManager {
    public static final String COURIER_ID = "fcm";

    private final Context context;
    private final FusedLocationProviderClient fusedClient;
    private final GeofencingClient geofencingClient;
    private final Set<String> geofenceIds = ConcurrentHashMap.newKeySet();
    private volatile Location lastReported;

    public GmsLocationProvider(Context context) {
        this.context = context;
        this.fusedClient = LocationServices.getFusedLocationProviderClient(context);
        this.geofencingClient = LocationServices.getGeofencingClient(context);
    }

    private boolean granted(String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean canLocate() {
        return granted(Manifest.permission.ACCESS_COARSE_LOCATION) || granted(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * The intent Play services sends location results with; it fills the results in, so the
     * PendingIntent is mutable.
     */
    private PendingIntent pendingIntent(Class<?> receiver) {
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags |= PendingIntent.FLAG_MUTABLE;
        }
        return PendingIntent.getBroadcast(context, 0, new Intent(context, receiver), flags);
    }

    /** A task's result: empty for a null result, an error for a failed task (dropped once nothing takes it). */
    private static <T> Maybe<T> fromTask(Task<T> task) {
        return Maybe.create(emitter -> task.addOnCompleteListener(done -> {
            if (!done.isSuccessful()) {
                Exception exception = done.getException();
                emitter.tryOnError(exception != null ? exception : new IllegalStateException("Play services task failed"));
            } else if (done.getResult() != null) {
                emitter.onSuccess(done.getResult());
            } else {
                emitter.onComplete();
            }
        }));
    }

    /** Whether a task that gives no value succeeded; a failure is logged. */
    private static Single<Boolean> succeeded(Task<Void> task, String what) {
        return Single.create(emitter -> task.addOnCompleteListener(done -> {
            if (!done.isSuccessful()) {
                LogHelper.logger.warnWithThrowable("Location", "Google Play services could not " + what, done.getException());
            }
            emitter.onSuccess(done.isSuccessful());
        }));
    }

    @SuppressLint("MissingPermission")
    @Override
    public Single<Boolean> addGeofence(GeofenceMessage geofence) {
        if (!granted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            LogHelper.logger.warn("Location", "No fine location permission, the geofence is not watched",
                    new Pair<>("Id", geofence.id));
            return Single.just(false);
        }
        Geofence.Builder builder = new Geofence.Builder()
                .setRequestId(geofence.id)
                .setCircularRegion(geofence.lat, geofence.lng, geofence.radius)
                .setTransitionTypes(geofence.trigger);
        long expiration = geofence.expirationDate == null ? Geofence.NEVER_EXPIRE
                : Math.max(1L, geofence.expirationDate.getTime() - System.currentTimeMillis());
        builder.setExpirationDuration(expiration);
        if (geofence.dwellTime != null) {
            builder.setLoiteringDelay((int) geofence.dwellTime.toMillis());
        }
        if (geofence.responsiveness != null) {
            builder.setNotificationResponsiveness((int) geofence.responsiveness.toMillis());
        }
        int initialTrigger = Boolean.TRUE.equals(geofence.triggerOnInit)
                ? geofence.trigger & (GeofencingRequest.INITIAL_TRIGGER_ENTER | GeofencingRequest.INITIAL_TRIGGER_DWELL) : 0;
        GeofencingRequest request = new GeofencingRequest.Builder()
                .addGeofence(builder.build())
                .setInitialTrigger(initialTrigger)
                .build();
        String id = geofence.id;
        return succeeded(geofencingClient.addGeofences(request, pendingIntent(GeofenceReceiver.class)), "add a geofence")
                .doOnSuccess(added -> {
                    if (added) {
                        geofenceIds.add(id);
                    }
                });
    }

    /**
     * Asks Play services for location updates at the given interval (the results come to
     * LocationUpdateReceiver).
     */
    @SuppressLint("MissingPermission")
    @Override
    public void clearBefore(Duration interval) {
        if (!canLocate()) {
            return;
        }
        LocationRequest request = new LocationRequest.Builder(Priority.PRIORITY_BALANCED_POWER_ACCURACY, interval.toMillis()).build();
        fusedClient.requestLocationUpdates(request, pendingIntent(LocationUpdateReceiver.class))
                .addOnFailureListener(e -> LogHelper.logger.warnWithThrowable("Location", "Google Play services could not take the location request", e));
    }

    /**
     * Play services' last location, or the newest it reported through the updates when it has none
     * (or is not available).
     */
    @SuppressLint("MissingPermission")
    @Override
    public Maybe<Location> getLastLocation() {
        if (!canLocate()) {
            return Maybe.empty();
        }
        return fromTask(fusedClient.getLastLocation())
                .onErrorComplete()
                .map(this::newer)
                .switchIfEmpty(Maybe.defer(this::reported));
    }

    @SuppressLint("MissingPermission")
    @Override
    public Single<Boolean> isEnabled() {
        if (!canLocate()) {
            return Single.just(false);
        }
        return fromTask(fusedClient.getLocationAvailability())
                .map(LocationAvailability::isLocationAvailable)
                .toSingle(false);
    }

    /**
     * Removes the geofence from Play services: true once it is gone (the removal check the
     * location module makes).
     */
    @Override
    public Single<Boolean> hasGeofence(String geofenceId) {
        return succeeded(geofencingClient.removeGeofences(Collections.singletonList(geofenceId)), "remove a geofence")
                .doOnSuccess(removed -> {
                    if (removed) {
                        geofenceIds.remove(geofenceId);
                    }
                });
    }

    @Override
    public Observable<String> getGeofenceIds() {
        return Observable.fromIterable(new ArrayList<>(geofenceIds));
    }

    /**
     * The newest reported location when it is no older than age; otherwise Play services' current
     * location.
     */
    @SuppressLint("MissingPermission")
    @Override
    public Maybe<Location> getLocationAt(Duration age) {
        Location reported = lastReported;
        if (reported != null && System.currentTimeMillis() - reported.getTime() <= age.toMillis()) {
            return Maybe.just(reported);
        }
        if (!canLocate()) {
            return Maybe.empty();
        }
        return fromTask(fusedClient.getCurrentLocation(Priority.PRIORITY_BALANCED_POWER_ACCURACY, null)).onErrorComplete();
    }

    /** A location result Play services sent (LocationUpdateReceiver). */
    public void onLocationResult(LocationResult result) {
        Location location = result.getLastLocation();
        if (location != null) {
            lastReported = newer(location);
            LogHelper.logger.debug("Location", "Location update received", new Pair<>("Time", location.getTime()));
        }
    }

    private Location newer(Location location) {
        Location reported = lastReported;
        return reported != null && reported.getTime() > location.getTime() ? reported : location;
    }

    private Maybe<Location> reported() {
        Location reported = lastReported;
        return reported != null ? Maybe.just(reported) : Maybe.empty();
    }
}
