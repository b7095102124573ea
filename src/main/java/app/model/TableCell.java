/*
 * One table cell from JSON with a type and content; only the content is exposed.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public final class TableCell {

    @SerializedName("type")
    private String type;
    @SerializedName("content")
    private String content;

    public final String getContent() {
        return this.content;
    }
}
