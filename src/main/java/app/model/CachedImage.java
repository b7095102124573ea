/*
 * Describes one cached image record: its id, source URL, local storage path and an integer
 * download flag. Getters and setters let code build the record field by field as well as read it
 * from JSON under the camel-case keys shown.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public final class CachedImage {
    @SerializedName("id")
    private int id;
    @SerializedName("imageUrl")
    private String imageUrl;
    @SerializedName("pathStorage")
    private String pathStorage;
    @SerializedName("isImageDownloaded")
    private int imageDownloaded;

    public final int getId() {
        return this.id;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final String getPathStorage() {
        return this.pathStorage;
    }

    public final int getImageDownloaded() {
        return this.imageDownloaded;
    }

    public final void setId(int i) {
        this.id = i;
    }

    public final void setImageDownloaded(int i) {
        this.imageDownloaded = i;
    }

    public final void setImageUrl(String str) {
        this.imageUrl = str;
    }

    public final void setPathStorage(String str) {
        this.pathStorage = str;
    }
}
