/*
 * Gson model for one comment, with rendered content, rating counts and a replies list of the same
 * type.
 */
package com.zaltenia.objects;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Comment
{
    @SerializedName("id")
    public String id;

    @SerializedName("author_name")
    public String authorName;

    /**
     * The author_avatar_urls value is mapped to a single String here.
     */
    @SerializedName("author_avatar_urls")
    public String authorAvatarUrls;

    @SerializedName("content")
    public CommentContent content;

    @SerializedName("rates")
    public CommentRates rates;

    @SerializedName("comment_attachment")
    public String commentAttachment;

    @SerializedName("time_ago")
    public String timeAgo;

    @SerializedName("parent")
    public String parent;

    @SerializedName("parent_author")
    public String parentAuthor;

    /**
     * Each reply is itself a Comment, so replies nest as deep as the JSON does.
     */
    @SerializedName("replies")
    public ArrayList<Comment> replies;
}
