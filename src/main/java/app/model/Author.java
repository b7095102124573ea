/*
 * Holds an author profile that Gson reads from JSON through the SerializedName keys. Getters
 * expose the display name, the avatar and three social links, while the id, nicename and cover are
 * filled from JSON but have no getter here.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public final class Author {

    @SerializedName("id")
    private int id;
    @SerializedName("display_name")
    private String displayName;
    @SerializedName("user_nicename")
    private String nicename;
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("cover")
    private String cover;
    @SerializedName("instagram")
    private String instagram;
    @SerializedName("twitter")
    private String twitter;
    @SerializedName("facebook")
    private String facebook;

    public final String getAvatar() {
        return this.avatar;
    }

    public final String getDisplayName() {
        return this.displayName;
    }

    public final String getFacebook() {
        return this.facebook;
    }

    public final String getInstagram() {
        return this.instagram;
    }

    public final String getTwitter() {
        return this.twitter;
    }
}
