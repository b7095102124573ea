package app.listeners;

import com.zaltenia.activities.DetailActivity2;

import app.model.PostDetail;
import responses.PostsPageResponse;
import views.PostListView;

/**
 * Inserts the previous post at index 2. On first load the next post already took index 0 and
 * pushed the current post to 1.
 */
public final class LoadPrevPostFallbackTask extends oe.h_2 implements ne.a_2 {
    public final DetailActivity2 activity;
    public final PostsPageResponse.PageLinks pageLinks;

    public LoadPrevPostFallbackTask(DetailActivity2 activity, PostsPageResponse.PageLinks pageLinks) {
        super(0);
        this.activity = activity;
        this.pageLinks = pageLinks;
    }

    @Override
    public Object b() {
        PostListView viewModel = this.activity.getViewModel();
        PostDetail prev = this.pageLinks.getPrev();
        v3.g_2.i(prev, "responseee.prev_post");
        viewModel.showPost(2, prev);
        return ce.h_2.a;
    }
}
