/*
 * A label with id, title and post count read from JSON; only the id and title have getters, and
 * PostDetail stores label lists as JSON.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public final class Label {

    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;
    @SerializedName("posts_count")
    private int postsCount;

    public final int getId() {
        return this.id;
    }

    public final String getTitle() {
        return this.title;
    }
}
