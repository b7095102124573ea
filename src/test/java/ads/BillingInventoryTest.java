package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import app.billing.BillingActivityCallbacks;
import app.billing.BillingManager;

import com.android.vending.billing.IInAppBillingService;
import com.google.gson.JsonObject;
import com.zaltenia.AppServer;
import com.zaltenia.activities.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.AdEndpoints;

/**
 * The ad SDK's in-app billing inventory: with a store installed whose billing the app may use, coming
 * back to a screen after more than 5 s away reads the app's owned items from the store and uploads them
 * to the stand-in ad server. The store's part (installed package, granted permission, its billing
 * service, which owns nothing for this app) is played here.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingInventoryTest {
    private AppServer app;
    private final List<String> storeAsked = new ArrayList<>();

    @Before
    public void start() throws Exception {
        app = new AppServer();
    }

    @After
    public void stop() {
        app.stop();
    }

    /** The store: its package, the payment permission the user grants, its billing service. */
    private void installStore(Application application) {
        PackageInfo store = new PackageInfo();
        store.packageName = "com.farsitel.bazaar";
        shadowOf(application.getPackageManager()).installPackage(store);
        shadowOf(application).grantPermissions("com.farsitel.bazaar.permission.PAY_THROUGH_BAZAAR");
        IInAppBillingService.Stub billing = new IInAppBillingService.Stub() {
            @Override
            public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
                storeAsked.add(packageName + " " + type);
                Bundle owned = new Bundle();
                owned.putInt("RESPONSE_CODE", 0);
                owned.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>());
                owned.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>());
                owned.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>());
                return owned;
            }
        };
        Intent bind = new Intent("ir.cafebazaar.pardakht.InAppBillingService.BIND").setPackage("com.farsitel.bazaar");
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.farsitel.bazaar", "com.farsitel.bazaar.BillingService"), billing);
    }

    @Test
    public void inventoryIsUploadedWhenTheAppComesBackAfterFiveSeconds() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        installStore(application);
        // The SDK's start (from G) makes the billing manager; the store was not installed then.
        new BillingManager(application);
        shadowOf(Looper.getMainLooper()).idle(); // the store's service connects
        BillingActivityCallbacks callbacks = (BillingActivityCallbacks) BillingManager.lifecycleCallbacks;
        assertTrue(callbacks.billing.billingServices.containsKey("BAZAAR"));

        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        screen.pause();
        // away for 6 s: the pause time is taken from the wall clock
        callbacks.billing.resumeTimes.replaceAll((name, time) -> time - 6000);
        screen.resume();

        AppServer.waitFor(() -> !app.server.ads.to("user-data/up-v2").isEmpty());
        assertEquals(1, app.server.ads.to("user-data/up-v2").size());
        AdEndpoints.Received upload = app.server.ads.to("user-data/up-v2").get(0);
        JsonObject body = upload.body.getAsJsonObject();
        assertEquals("BAZAAR", body.get("market").getAsString());
        assertEquals("inapp", body.get("itemType").getAsString());
        assertEquals(0, body.getAsJsonObject("inventory").getAsJsonObject("mPurchaseMap").size());
        assertEquals(List.of("com.zaltenia inapp"), storeAsked);

        // a short pause uploads nothing more
        screen.pause();
        screen.resume();
        Thread.sleep(300);
        assertEquals(1, app.server.ads.to("user-data/up-v2").size());
    }
}
