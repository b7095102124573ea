package responses;

import app.model.Post;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of app posts: {"posts": [...]}.
 */
public class AppsResponse {

    @SerializedName("posts")
    private List<Post> posts;

    public List<Post> getPosts() {
        return this.posts;
    }
}
