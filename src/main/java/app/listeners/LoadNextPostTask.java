package app.listeners;

import com.zaltenia.activities.DetailActivity2;

import app.model.PostDetail;
import responses.PostsPageResponse;
import views.PostListView;

/**
 * Step that inserts the next post at index 0, ahead of the current one. It is built only when the
 * next link is non-null.
 */
public final class LoadNextPostTask extends oe.h_2 implements ne.a_2 {
    public final DetailActivity2 activity;
    public final PostsPageResponse.PageLinks pageLinks;

    public LoadNextPostTask(DetailActivity2 activity, PostsPageResponse.PageLinks pageLinks) {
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
