/*
 * A related post's id, title and image read from JSON; PostDetail stores a list of these as JSON
 * and parses it back.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class RelatedPost {

    @SerializedName("image")
    private String image;
    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;

    public int getId() {
        return this.id;
    }

    public String getImage() {
        return this.image;
    }

    public String getTitle() {
        return this.title;
    }
}
