/*
 * Holds SKU details and purchases in two string-keyed maps. Both start empty, and SerializedName
 * fixes the Gson field names.
 */
package app.billing;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    @SerializedName("mSkuMap")
    public Map<String, SkuDetails> skuMap;
    @SerializedName("mPurchaseMap")
    public Map<String, PurchaseInfo> purchaseMap;

    public Inventory() {
        skuMap = new HashMap<String, SkuDetails>();
        purchaseMap = new HashMap<String, PurchaseInfo>();
    }
}
