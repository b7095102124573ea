/*
 * A short post record read from JSON, used in ContentNode attributes as dcpData; only the id,
 * date, image and title have getters.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public final class PostSummary {

    @SerializedName("id")
    private int id;
    @SerializedName("date")
    private String date;
    @SerializedName("image")
    private String image;
    @SerializedName("link")
    private String link;
    @SerializedName("shortlink")
    private String shortlink;
    @SerializedName("comments_count")
    private int commentsCount;
    @SerializedName("author")
    private String author;
    @SerializedName("author_id")
    private int authorId;
    @SerializedName("author_avatar")
    private String authorAvatar;
    @SerializedName("title")
    private String title;
    /**
     * An int here, while BasePost reads the same key as a long, so the JSON value must fit in 32
     * bits.
     */
    @SerializedName("modified_time")
    private int modifiedTime;

    public final String getDate() {
        return this.date;
    }

    public final int getId() {
        return this.id;
    }

    public final String getImage() {
        return this.image;
    }

    public final String getTitle() {
        return this.title;
    }
}
