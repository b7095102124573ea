/*
 * Gson-mapped holder for a linked article's title, url and image JSON keys.
 */
package com.zaltenia.objects;

import com.google.gson.annotations.SerializedName;

public class ArticleLink
{
    @SerializedName("title")
    public String title;

    @SerializedName("url")
    public String url;

    @SerializedName("image")
    public String image;
}
