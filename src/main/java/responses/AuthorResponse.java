package responses;

import app.model.Author;
import app.model.BasePost;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One page of an author's posts: {"data": {"author": {...}, "posts": [...], "post_count": n}}.
 */
public class AuthorResponse {

    @SerializedName("data")
    private Data data;

    public Data getData() {
        return this.data;
    }

    public static class Data {

        @SerializedName("author")
        private Author author;
        @SerializedName("posts")
        private ArrayList<BasePost> posts;
        @SerializedName("post_count")
        private int postCount;

        public Author getAuthor() {
            return this.author;
        }

        public int getPostCount() {
            return this.postCount;
        }

        public ArrayList<BasePost> getPosts() {
            return this.posts;
        }
    }
}
