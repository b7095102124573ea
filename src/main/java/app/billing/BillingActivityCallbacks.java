/*
 * Measures how long each activity stays paused and, on resume, queues consume work on the shared
 * BillingManager when that pause was long. Pause times are kept in the manager's resumeTimes map
 * under the activity's local class name. The pause callback writes the entry, and the resume
 * callback reads it and removes it.
 */
package app.billing;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.sql.Timestamp;
import java.util.Date;
import java.util.Objects;

import app.data.Clock;

public class BillingActivityCallbacks implements Application.ActivityLifecycleCallbacks {

    public final BillingManager billing;

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        billing.onServiceError("Activity " + activity.getLocalClassName() + " resumed");

        // When billing is unsupported the recorded pause time stays in the map and is overwritten
        // on the next pause.
        if (billing.billingSupported) {
            String key = activity.getLocalClassName();
            boolean longPauseDetected = false;
            // A resume with no recorded pause, such as the first start of this activity, leaves
            // longPauseDetected false.
            if (billing.resumeTimes.containsKey(key)) {
                // Elapsed pause in ms: paused at 10,000 and resumed at 16,500 gives 6,500, which
                // is over the 5,000 limit.
                long resumeTime = Clock.currentTimeMillis() - billing.resumeTimes.get(key);
                // Removing the entry means a later resume without a new pause cannot reuse this
                // old time.
                billing.resumeTimes.remove(key);
                longPauseDetected = resumeTime > 5 * 1000; //1000ms = 1 s
            }
            Objects.requireNonNull(billing);
            if (longPauseDetected) {
                // consumeAsync skips any key that was not registered in billingServices, so only
                // installed, permitted services get a task.
                BillingManager.consumeAsync(billing, "MYKET", "inapp");
                BillingManager.consumeAsync(billing, "BAZAAR", "inapp");
            }
        }


    }

    @Override
    public void onActivityPaused(Activity activity) {
        activity.getLocalClassName();
        // Overwrites any earlier pause time stored for the same class name.
        billing.resumeTimes.put(activity.getLocalClassName(), new Date().getTime());
        activity.getLocalClassName();
        new Timestamp(billing.resumeTimes.get(activity.getLocalClassName())).toString();
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    public BillingActivityCallbacks(BillingManager billing) {
        this.billing = billing;
    }

}
