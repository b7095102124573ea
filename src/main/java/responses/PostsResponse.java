package responses;

import app.model.BasePost;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of posts: {"posts": [...]}. An empty list means no more pages.
 */
public class PostsResponse {

    @SerializedName("posts")
    private List<BasePost> posts;

    public List<BasePost> getPosts() {
        return this.posts;
    }
}
