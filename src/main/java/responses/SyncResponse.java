package responses;

import app.model.PostDetail;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user's bookmarked posts on the server, 20 a page: {"data": {"posts": [...]}}.
 */
public class SyncResponse {

    @SerializedName("data")
    private Data data;

    public Data getData() {
        return this.data;
    }

    public static class Data {

        @SerializedName("posts")
        private List<PostDetail> posts;

        public List<PostDetail> getPosts() {
            return this.posts;
        }
    }
}
