package app.listeners;

import com.zaltenia.activities.DetailActivity2;

import app.model.PostDetail;
import responses.PostsPageResponse;
import views.PostListView;

/**
 * Appends the previous post after the last item.
 */
public final class LoadCurrentPostTask extends oe.h_2 implements ne.a_2 {
    public final DetailActivity2 activity;
    public final PostsPageResponse.PageLinks pageLinks;

    public LoadCurrentPostTask(DetailActivity2 activity, PostsPageResponse.PageLinks pageLinks) {
        super(0);
        this.activity = activity;
        this.pageLinks = pageLinks;
    }

    @Override
    public Object b() {
        PostListView viewModel = this.activity.getViewModel();
        // The count is read before inserting, so with 3 posts the new one lands at index 3.
        int count = this.activity.getViewModel().getCount();
        PostDetail prev = this.pageLinks.getPrev();
        v3.g_2.i(prev, "responseee.prev_post");
        viewModel.showPost(count, prev);
        return ce.h_2.a;
    }
}
