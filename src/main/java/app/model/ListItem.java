/*
 * One list item from JSON: a type string and its text content.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class ListItem {

    @SerializedName("type")
    public String type;
    @SerializedName("content")
    public String content;
}
