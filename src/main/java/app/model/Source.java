/*
 * A named source URL from JSON; PostDetail keeps a list of these and stores it as JSON.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public final class Source {

    @SerializedName("name")
    private String name;
    @SerializedName("url")
    private String url;

    public final String getName() {
        return this.name;
    }

    public final String getUrl() {
        return this.url;
    }
}
