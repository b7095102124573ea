package viewmodels;

import androidx.lifecycle.ViewModel;

import app.model.PostDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * The posts of DetailActivity2's pager, in page order. It lives in the activity's view model store,
 * so the list survives a configuration change.
 */
public final class PostListView extends ViewModel {

    public final List<PostDetail> posts = new ArrayList<>();

    public int getCount() {
        return posts.size();
    }

    public int getItemCount() {
        return posts.size();
    }

    /**
     * Puts the post at the given page index; the pages from that index on move one place on.
     */
    public void showPost(int index, PostDetail post) {
        posts.add(index, post);
    }

    /**
     * The post ids in page order; DetailActivity2.applyDiff compares them before and after a change.
     */
    public List<Long> getPostIds() {
        List<Long> ids = new ArrayList<>();
        for (PostDetail post : posts) {
            ids.add((long) post.id);
        }
        return ids;
    }
}
