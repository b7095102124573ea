/*
 * A pros-and-cons block from JSON: a type string and its items, both kept as single strings.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public final class ProsCons {

    @SerializedName("type")
    private String type;
    @SerializedName("items")
    private String items;

    public final String getItems() {
        return this.items;
    }

    public final String getType() {
        return this.type;
    }
}
