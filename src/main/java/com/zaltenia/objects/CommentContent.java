/*
 * Holds a comment's HTML text from the JSON rendered key.
 */
package com.zaltenia.objects;

import com.google.gson.annotations.SerializedName;

public class CommentContent
{
    @SerializedName("rendered")
    public String renderedHtml;
}
