package responses;

import app.model.PostDetail;

import com.google.gson.annotations.SerializedName;

/**
 * One full post: {"post": {...}}.
 */
public class PostDetailResponse {

    @SerializedName("post")
    private PostDetail post;

    public PostDetail getPost() {
        return this.post;
    }

    public PostDetail getPostDetail() {
        return this.post;
    }
}
