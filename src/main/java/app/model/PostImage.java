/*
 * Holds a post image's full-size and thumbnail URLs from JSON; only the full-size one has a getter
 * and setter.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public final class PostImage {

    @SerializedName("image")
    private String image;
    @SerializedName("image_thumbnail")
    private String imageThumbnail;

    public final String getImage() {
        return this.image;
    }

    public final void setImage(String str) {
        this.image = str;
    }
}
