/*
 * Function0 task run through DetailActivity2.applyDiff. It places the page links' previous post in
 * the view model at position getCount(), one past the last existing index.
 */
package app.listeners;

import com.zaltenia.activities.DetailActivity2;

import app.model.PostDetail;
import responses.PostsPageResponse;
import viewmodels.PostListView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class LoadCurrentPostTask extends Lambda<Unit> implements Function0<Unit> {
    public final DetailActivity2 activity;
    public final PostsPageResponse.PageLinks pageLinks;

    public LoadCurrentPostTask(DetailActivity2 activity, PostsPageResponse.PageLinks pageLinks) {
        super(0);
        this.activity = activity;
        this.pageLinks = pageLinks;
    }

    @Override
    public Unit invoke() {
        PostListView viewModel = this.activity.getViewModel();
        // count is read when invoke runs, not when the task is built; with three posts loaded, the
        // previous post goes to position 3.
        int count = this.activity.getViewModel().getCount();
        PostDetail prev = this.pageLinks.getPrev();
        Intrinsics.checkNotNullExpressionValue(prev, "responseee.prev_post");
        viewModel.showPost(count, prev);
        return Unit.INSTANCE;
    }
}
