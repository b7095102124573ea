/*
 * Holds a comment's likes, dislikes and user action, all kept as strings.
 */
package com.zaltenia.objects;

import com.google.gson.annotations.SerializedName;

public class CommentRates
{
    @SerializedName("likes")
    public String likes;

    @SerializedName("dislikes")
    public String dislikes;

    @SerializedName("user_action")
    public String userAction;
}
