/*
 * Packs several small callbacks into one class; mode chooses which behaviour an instance has, and
 * key holds the string it compares or acts on. As a Predicate it matches goal keys to a screen or
 * activity. As a Function it either checks a geofence with a timeout or turns a Boolean into a
 * Completable. As a SuccessContinuation it subscribes to or unsubscribes from an FCM topic, and in
 * mode 8 toString yields the key.
 */
package analytics.goals;

import co.brimevio.plus.dranorio.geofence.GeofenceException;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.concurrent.TimeUnit;
import app.messaging.upstream.GeofenceManager;
import scheduling.Schedulers;
import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import kotlin.jvm.internal.Intrinsics;

public class GeofenceOrTopicCallback<T> implements Predicate, Function, SuccessContinuation {
    public final int mode;
    public String key;

    /**
     * Every mode stores str in key, so the switch has no effect on state beyond mode.
     */
    public GeofenceOrTopicCallback(String str, int i) {
        this.mode = i;
        switch (i) {
            case 1:
                this.key = str;
                return;
            case 2:
                this.key = str;
                return;
            case 3:
                this.key = str;
                return;
            case 4:
                this.key = str;
                return;
            case 6:
                this.key = str;
                return;
            case 7:
                this.key = str;
                return;
            case 8:
                this.key = str;
                return;
            default:
                this.key = str;
                return;
        }
    }

    @Override
    public Object apply(Object obj) {
        switch (this.mode) {
            case 3: {
                GeofenceManager geofenceManager = (GeofenceManager) obj;
                Single<Boolean> removal = geofenceManager.hasGeofence(this.key);
                TimeUnit unit = TimeUnit.SECONDS;
                Schedulers schedulers = Schedulers.INSTANCE;
                // A geofence check that errors, or takes longer than 5 seconds on the timeout
                // scheduler, yields false instead of an error.
                return removal.timeout(5L, unit, Schedulers.timeoutScheduler).onErrorReturnItem(Boolean.FALSE);
            }
            default: {
                Boolean value = (Boolean) obj;
                Completable result;
                // Any mode other than 3 expects a Boolean: true completes, and false fails with a
                // GeofenceException naming the key, so key g1 gives "Failed to remove geofence g1
                // from any of GeoProviders".
                if (value) {
                    result = Completable.complete();
                } else {
                    GeofenceException geofenceException = new GeofenceException("Failed to remove geofence " + this.key
                            + " from any of GeoProviders", null, null);
                    result = Completable.error(geofenceException);
                }
                return result;
            }
        }
    }

    @Override
    public boolean test(Object obj) {
        switch (this.mode) {
            case 0: {
                ScreenKey screenKey = (ScreenKey) obj;
                // Mode 0 accepts only button goals without fragment info whose key matches, so
                // fragment button goals are excluded.
                return screenKey instanceof ButtonClickGoalData && Intrinsics.areEqual(screenKey.getKey(), this.key)
                        && ((ButtonClickGoalData) screenKey).goalFragmentInfo == null;
            }
            case 1: {
                ViewGoalData viewGoalData = (ViewGoalData) obj;
                // Mode 1 keeps view goals with no fragment info whose activity name equals key.
                return viewGoalData.goalFragmentInfo == null && Intrinsics.areEqual(viewGoalData.activityName, this.key);
            }
            default: {
                ScreenKey screenKey2 = (ScreenKey) obj;
                // Every other mode matches only ActivityGoalKey entries with the same key.
                return screenKey2 instanceof ActivityGoalKey && Intrinsics.areEqual(screenKey2.getKey(), this.key);
            }
        }
    }

    @Override
    public Task then(Object obj) {
        switch (this.mode) {
            case 6:
                // Mode 6 subscribes to the topic; every other mode, including those built for test
                // or apply, unsubscribes.
                return FirebaseMessaging.getInstance().subscribeToTopic(this.key);
            default:
                return FirebaseMessaging.getInstance().unsubscribeFromTopic(this.key);
        }
    }

    @Override
    public String toString() {
        switch (this.mode) {
            case 8:
                return this.key;
            default:
                return super.toString();
        }
    }

    /**
     * Mode 5 leaves key null, so a toString or topic call on it works with no key.
     */
    public GeofenceOrTopicCallback() {
        this.mode = 5;
    }
}
