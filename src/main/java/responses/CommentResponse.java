package responses;

import app.model.Comment;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The answer to a sent comment: {"data": {"comment": [comment]}}, a list holding the new comment.
 */
public class CommentResponse {

    @SerializedName("data")
    private Data data;

    public Data getData() {
        return this.data;
    }

    public static class Data {

        @SerializedName("comment")
        private List<Comment> comment;

        public List<Comment> getComment() {
            return this.comment;
        }
    }
}
