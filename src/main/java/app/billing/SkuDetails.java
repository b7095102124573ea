/*
 * Parses one product listing from JSON into string fields and keeps the raw text for toString. The
 * price stays as the given string and is never converted to a number.
 */
package app.billing;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    @SerializedName("mItemType")
    public String itemType;
    @SerializedName("mSku")
    public String sku;
    @SerializedName("mType")
    public String type;
    @SerializedName("mPrice")
    public String price;
    @SerializedName("mTitle")
    public String title;
    @SerializedName("mDescription")
    public String description;
    @SerializedName("mJson")
    public String json;

    public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
        this.itemType = itemType;
        this.json = jsonSkuDetails;
        // Throws JSONException when the text is not a JSON object. Any missing key becomes an
        // empty string.
        JSONObject o = new JSONObject(this.json);
        sku = o.optString("productId");
        type = o.optString("type");
        price =o.optString("price");
        title = o.optString("title");
        description = o.optString("description");
    }

    @Override
    public String toString() {
        return "TapsellSkuDetails:" + json;
    }
}
