package responses;

import app.model.PostDetail;

import com.google.gson.annotations.SerializedName;

/**
 * The neighbours of a post: {"links": {"prev": {...} or null, "next": {...} or null}}.
 */
public class PostsPageResponse {

    @SerializedName("links")
    private PageLinks links;

    public PageLinks getLinks() {
        return this.links;
    }

    public static class PageLinks {

        @SerializedName("next")
        private PostDetail next;
        @SerializedName("prev")
        private PostDetail prev;

        public PostDetail getNext() {
            return this.next;
        }

        public PostDetail getPrev() {
            return this.prev;
        }
    }
}
