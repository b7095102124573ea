// Stands in for the ad SDK (see stubs/README.md): plain, it shows no ads. Started by the app (G), it
// starts what the SDK's own code in the app's tree needs: its preferences, what its requests send
// (provider.TrackerProvider), the VAST tracker (tracking.VastTracker) and the in-app billing
// inventory (app.billing.BillingManager).
package ir.tapsell.sdk;

import android.app.Application;

import app.billing.BillingManager;
import provider.TrackerProvider;
import tracking.VastTracker;

public class Tapsell {
    public static void initialize(Application application, String appKey) {
        PreferenceStore.init(application);
        TrackerProvider.instance = new TrackerProvider(appKey, System.getProperty("http.agent"));
        VastTracker.instance = new VastTracker(0);
        new BillingManager(application);
    }
}
