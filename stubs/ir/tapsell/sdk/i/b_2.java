// Stands in for the ad SDK's connector to one app store's in-app billing service (see stubs/README.md),
// which app.billing.BillingManager makes for each installed store: g() binds to the store's service;
// h(itemType) reads the app's owned items of that type from the store and uploads them as the app's
// inventory to the ad server ("user-data/up-v2"). The store answers for itself: nothing here is
// bought or granted.
package ir.tapsell.sdk.i;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import app.billing.Inventory;
import app.billing.PurchaseInfo;
import auth.HexUtils;
import ir.tapsell.sdk.models.requestModels.IabInventoryModel;
import network.ApiClient;
import network.ApiService;

import org.json.JSONException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

public class b_2 {
    public final String name;
    public final String bindAction;
    public final String pkg;
    public final Context context;
    public volatile IInAppBillingService service;

    public final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder binder) {
            service = IInAppBillingService.Stub.asInterface(binder);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            service = null;
        }
    };

    public b_2(String name, String bindAction, String pkg, Context context) {
        this.name = name;
        this.bindAction = bindAction;
        this.pkg = pkg;
        this.context = context;
    }

    /** Binds to the store's billing service. */
    public void g() {
        Intent intent = new Intent(bindAction);
        intent.setPackage(pkg);
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    /** Reads the app's owned items of the type from the store, every page, and uploads them; runs off the main thread. */
    public void h(String itemType) throws d_2 {
        IInAppBillingService store = service;
        if (store == null) {
            throw new d_2(-1, name + ": billing service not connected");
        }
        Inventory inventory = new Inventory();
        String continuationToken = null;
        do {
            Bundle owned;
            try {
                owned = store.getPurchases(3, context.getPackageName(), itemType, continuationToken);
            } catch (RemoteException e) {
                throw new d_2(-1001, name + ": " + e);
            }
            int code = owned.getInt("RESPONSE_CODE");
            if (code != 0) {
                throw new d_2(code, name + ": owned items not read, response " + code);
            }
            ArrayList<String> purchases = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            for (int i = 0; purchases != null && i < purchases.size(); i++) {
                try {
                    PurchaseInfo purchase = new PurchaseInfo(itemType, purchases.get(i), signatures.get(i));
                    inventory.purchaseMap.put(purchase.sku, purchase);
                } catch (JSONException e) {
                    throw new d_2(-1002, name + ": " + e);
                }
            }
            continuationToken = owned.getString("INAPP_CONTINUATION_TOKEN");
        } while (continuationToken != null && !continuationToken.isEmpty());

        Map<String, String> headers = new HashMap<>();
        String authorization = HexUtils.getAuthorizationValue();
        if (authorization != null) {
            headers.put("authorization", authorization);
        }
        try {
            Response<Void> response = ApiClient.createService(ApiService.class)
                    .uploadUserData(headers, new IabInventoryModel(name, itemType, inventory)).execute();
            if (!response.isSuccessful()) {
                throw new d_2(response.code(), name + ": inventory upload refused, " + response.code());
            }
        } catch (IOException e) {
            throw new d_2(-1003, name + ": inventory not uploaded, " + e);
        }
    }
}
