/*
 * Function0 task applied through DetailActivity2.applyDiff that shows the page links' previous
 * post at view-model position 2. PostsPageCallback picks it for requestCode 13 when both a next
 * and a previous post exist.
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

public final class LoadPrevPostFallbackTask extends Lambda<Unit> implements Function0<Unit> {
    public final DetailActivity2 activity;
    public final PostsPageResponse.PageLinks pageLinks;

    public LoadPrevPostFallbackTask(DetailActivity2 activity, PostsPageResponse.PageLinks pageLinks) {
        super(0);
        this.activity = activity;
        this.pageLinks = pageLinks;
    }

    @Override
    public Unit invoke() {
        PostListView viewModel = this.activity.getViewModel();
        PostDetail prev = this.pageLinks.getPrev();
        Intrinsics.checkNotNullExpressionValue(prev, "responseee.prev_post");
        // Position 2 rather than 1 is used only on the branch where LoadNextPostTask has already
        // been applied with the next post at 0.
        viewModel.showPost(2, prev);
        return Unit.INSTANCE;
    }
}
