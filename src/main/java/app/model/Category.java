/*
 * A read-only category with id, title, icon and post count filled by Gson; it is Serializable, and
 * PostDetail turns a list of these into JSON for its categories column and parses it back.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Category implements Serializable {

    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;
    @SerializedName("icon")
    private String icon;
    @SerializedName("posts_count")
    private int postsCount;

    public String getIcon() {
        return this.icon;
    }

    public int getId() {
        return this.id;
    }

    public int getPostsCount() {
        return this.postsCount;
    }

    public String getTitle() {
        return this.title;
    }
}
