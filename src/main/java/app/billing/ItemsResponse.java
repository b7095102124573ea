/*
 * Gson-mapped holder for an "items" list, which starts empty when built through its constructor.
 */
package app.billing;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ItemsResponse {
    @SerializedName("items")
    public List<ir.tapsell.sdk.i.a_2> items;

    public ItemsResponse() {
        items = new ArrayList<ir.tapsell.sdk.i.a_2>();
    }
}
