/*
 * Links an item to a post or a label; each id starts at -1, which stays when Gson finds no key and
 * so marks that id as absent.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public final class PostLabel {

    @SerializedName("post_id")
    private int postId = -1;
    @SerializedName("label_id")
    private int labelId = -1;

    public final int getLabelId() {
        return this.labelId;
    }

    public final int getPostId() {
        return this.postId;
    }
}
