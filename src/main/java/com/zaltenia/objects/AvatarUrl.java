/*
 * Holds the url string inside an avatar JSON object.
 */
package com.zaltenia.objects;

import com.google.gson.annotations.SerializedName;

public class AvatarUrl
{
    @SerializedName("url")
    public String url;
}
