/*
 * Holds a post as listed in a feed, read by Gson into private fields with getters only, so
 * instances come from JSON and are not edited afterwards. It overlaps with BasePost but is not
 * related to it by type, and some keys differ: the featured flag comes from "isFeatured" here and
 * from "featured" there. It adds a list of platform names and a public notes string.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class Post {

    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;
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
    /**
     * Read from "isFeatured"; a response that uses BasePost's "featured" key leaves this false.
     */
    @SerializedName("isFeatured")
    private boolean isFeatured;
    @SerializedName("rooziato-promote")
    private boolean isDailyPromote;
    @SerializedName("zaltenia-promote")
    private boolean isMainPromote;
    @SerializedName("vigiato-promote")
    private boolean isGamesPromote;
    /**
     * A JSON array of strings; null when the key is absent.
     */
    @SerializedName("app_platforms")
    private List<String> platforms;
    /**
     * No SerializedName, so Gson maps it by the field name "notes" and leaves it null when absent.
     */
    public String notes;

    public final List<String> getPlatforms() {
        return this.platforms;
    }

    public final String getAuthor() {
        return this.author;
    }

    public final String getAuthorAvatar() {
        return this.authorAvatar;
    }

    public final int getAuthorId() {
        return this.authorId;
    }

    public final int getCommentsCount() {
        return this.commentsCount;
    }

    public final String getDate() {
        return this.date;
    }

    public final int getId() {
        return this.id;
    }

    public final String getImage() {
        return this.image;
    }

    public final String getLink() {
        return this.link;
    }

    public final String getShortlink() {
        return this.shortlink;
    }

    public final String getTitle() {
        return this.title;
    }

    public final boolean isMainPromote() {
        return this.isMainPromote;
    }

    public final boolean isFeatured() {
        return this.isFeatured;
    }

    public final boolean isDailyPromote() {
        return this.isDailyPromote;
    }

    public final boolean isGamesPromote() {
        return this.isGamesPromote;
    }
}
