/*
 * Function0 task given to DetailActivity2.applyDiff that shows the page links' next post at
 * view-model position 0. PostsPageCallback uses it for requestCode 13 when a next post exists.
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

public final class LoadNextPostTask extends Lambda<Unit> implements Function0<Unit> {
    public final DetailActivity2 activity;
    public final PostsPageResponse.PageLinks pageLinks;

    public LoadNextPostTask(DetailActivity2 activity, PostsPageResponse.PageLinks pageLinks) {
        super(0);
        this.activity = activity;
        this.pageLinks = pageLinks;
    }

    @Override
    public Unit invoke() {
        PostListView viewModel = this.activity.getViewModel();
        PostDetail next = this.pageLinks.getNext();
        // A null next post fails here with a NullPointerException whose message names
        // responseee.next_post, so it never reaches showPost.
        Intrinsics.checkNotNullExpressionValue(next, "responseee.next_post");
        viewModel.showPost(0, next);
        return Unit.INSTANCE;
    }
}
