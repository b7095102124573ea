/*
 * Carries the post fields shared with PostDetail, filled by Gson from each SerializedName key and
 * Serializable through java.io; PostDetail.saveBookmark copies these fields into its table row, so
 * renaming one here changes what is stored.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BasePost implements Serializable {
    @SerializedName("id")
    public int id;
    @SerializedName("type")
    public String type;
    @SerializedName("title")
    public String title;
    @SerializedName("date")
    public String date;
    @SerializedName("modified_time")
    public long modifiedTime;
    @SerializedName("author")
    public String author;
    @SerializedName("author_id")
    public int authorId;
    @SerializedName("author_avatar")
    public String authorAvatar;
    @SerializedName("comments_count")
    public int commentsCount;
    @SerializedName("is_bookmark")
    public boolean bookmark;
    @SerializedName("image")
    public String image;
    @SerializedName("link")
    public String link;
    @SerializedName("shortlink")
    public String shortlink;
    @SerializedName("featured")
    public boolean featured;
    @SerializedName("rooziato-promote")
    public boolean dailyPromote;
    @SerializedName("zaltenia-promote")
    public boolean mainPromote;
    @SerializedName("vigiato-promote")
    public boolean gamesPromote;

    public String getPublishDate() {
        return publishDate;
    }

    /**
     * Private unlike the rest, read and written through getPublishDate and setPublishDate.
     */
    @SerializedName("publish_date")
    private String publishDate;
    /**
     * No SerializedName, so Gson maps it by the field name and it stays null when that key is
     * absent.
     */
    public String notes = null;
    public void setPublishDate(String string) {
        this.publishDate = string;
    }

}
