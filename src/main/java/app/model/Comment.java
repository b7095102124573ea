/*
 * Represents a comment with its like and dislike counts, reply target and author, read from JSON;
 * expanded and replies hold view-side state and are filled by Gson only when the JSON has keys
 * with those exact names.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public final class Comment {

    @SerializedName("id")
    private int id;
    @SerializedName("date")
    private String date;
    @SerializedName("likes_count")
    private int likesCount;
    @SerializedName("dislikes_count")
    private int dislikesCount;
    @SerializedName("content")
    private String content;
    @SerializedName("replied_to")
    private int repliedTo;
    @SerializedName("replied_to_author")
    private String repliedToAuthor;
    @SerializedName("owner")
    private boolean owner;
    @SerializedName("like")
    private String like;
    @SerializedName("author")
    private String author;
    @SerializedName("author_image")
    private String authorImage;
    public boolean expanded;
    public List<Comment> replies;

    public final String getAuthor() {
        return this.author;
    }

    public final String getAuthorImage() {
        return this.authorImage;
    }

    /**
     * Creates the list on first call, so callers never get null; the returned list is the stored
     * one, so items added to it stay on this comment.
     */
    public final List<Comment> getReplies() {
        if (this.replies == null) {
            this.replies = new ArrayList<>();
        }
        return this.replies;
    }

    public final String getContent() {
        return this.content;
    }

    public final String getDate() {
        return this.date;
    }

    public final int getDislikesCount() {
        return this.dislikesCount;
    }

    public final int getId() {
        return this.id;
    }

    public final String getLike() {
        return this.like;
    }

    public final int getLikesCount() {
        return this.likesCount;
    }

    /**
     * The id of the comment this one replies to, read as an int from "replied_to"; that comment's
     * author is held separately in repliedToAuthor, which has no getter.
     */
    public final int getRepliedTo() {
        return this.repliedTo;
    }

    public final boolean isOwner() {
        return this.owner;
    }
}
