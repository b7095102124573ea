/*
 * Gson request body for rating a comment. ratedType is fixed to "comment", and the constructor
 * sets actionType to "like" when its boolean is true and "dislike" when it is false.
 */
package com.zaltenia.objects;

import com.google.gson.annotations.SerializedName;

public class RateRequest
{
    @SerializedName("user")
    public String user;

    @SerializedName("key")
    public String key;

    @SerializedName("rated_id")
    public String ratedId;

    @SerializedName("rated_type")
    public String ratedType = "comment";

    @SerializedName("action_type")
    public String actionType;

    public RateRequest(String user, String key, String id, boolean likeRequest)
    {
        this.user = user;
        this.key = key;
        this.ratedId = id;

        if (likeRequest)
            actionType = "like";
        else
            actionType = "dislike";
    }
}
