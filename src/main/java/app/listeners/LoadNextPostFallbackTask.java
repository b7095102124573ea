package app.listeners;

import com.zaltenia.activities.DetailActivity2;

import app.model.PostDetail;
import responses.PostsPageResponse;
import views.PostListView;

/**
 * Inserts the next post at index 0 when the pager reaches its first page, so the list grows at the
 * front.
 */
public final class LoadNextPostFallbackTask extends oe.h_2 implements ne.a_2 {
    public final DetailActivity2 activity;
    public final PostsPageResponse.PageLinks pageLinks;

    public LoadNextPostFallbackTask(DetailActivity2 activity, PostsPageResponse.PageLinks pageLinks) {
        super(0);
        this.activity = activity;
        this.pageLinks = pageLinks;
    }

    @Override
    public Object b() {
        PostListView viewModel = this.activity.getViewModel();
        PostDetail next = this.pageLinks.getNext();
        v3.g_2.i(next, "responseee.next_post");
        viewModel.showPost(0, next);
        return ce.h_2.a;
    }
}
