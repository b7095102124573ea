package responses;

import app.model.Comment;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * {"comments": [...]}: all comments of a post, replies included (each names its parent in replied_to).
 */
public class CommentsResponse {

    @SerializedName("comments")
    private List<Comment> comments;

    public List<Comment> getComments() {
        return this.comments;
    }
}
