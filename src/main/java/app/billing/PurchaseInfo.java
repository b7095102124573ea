/*
 * Parses one purchase record from a JSON string into fields and keeps the raw JSON and its
 * signature alongside. SerializedName gives the Gson names.
 */
package app.billing;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseInfo {
    @SerializedName("mItemType")
    public String itemType;
    @SerializedName("mOrderId")
    public String orderId;
    @SerializedName("mPackageName")
    public String packageName;
    @SerializedName("mSku")
    public String sku;
    @SerializedName("mPurchaseTime")
    public long purchaseTime;
    @SerializedName("mPurchaseState")
    public int purchaseState;
    @SerializedName("mDeveloperPayload")
    public String developerPayload;
    @SerializedName("mToken")
    public String token;
    @SerializedName("mOriginalJson")
    public String originalJson;
    @SerializedName("mSignature")
    public String signature;

    public PurchaseInfo(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        this.itemType = itemType;
        originalJson = jsonPurchaseInfo;
        // Throws JSONException only when the text is not a JSON object. Missing keys become empty
        // strings or zero through the opt getters.
        JSONObject o = new JSONObject(originalJson);
        orderId = o.optString("orderId");
        packageName = o.optString("packageName");
        // The sku comes from the "productId" key.
        sku = o.optString("productId");
        purchaseTime = o.optLong("purchaseTime");
        purchaseState = o.optInt("purchaseState");
        developerPayload = o.optString("developerPayload");
        // Prefers "token" and falls back to "purchaseToken": {"purchaseToken":"x"} gives "x". With
        // neither key present the result is an empty string.
        token = o.optString("token", o.optString("purchaseToken"));
        this.signature = signature;
    }

    @Override
    public String toString() {
        // Shows the item type and the raw JSON rather than the parsed fields.
        return "PurchaseInfo(type:" + itemType + "):" + originalJson;
    }
}
