/*
 * Function0 task handed to DetailActivity2.applyDiff after a successful post-detail request. It
 * unwraps the Retrofit response body and shows its PostDetail at view-model position 0.
 */
package app.listeners;

import com.zaltenia.activities.DetailActivity2;

import app.model.PostDetail;
import responses.PostDetailResponse;
import retrofit2.Response;
import viewmodels.PostListView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class LoadPostDetailTask extends Lambda<Unit> implements Function0<Unit> {
    public final DetailActivity2 activity;
    public final Response<PostDetailResponse> response;

    public LoadPostDetailTask(DetailActivity2 activity, Response<PostDetailResponse> response) {
        super(0);
        this.activity = activity;
        this.response = response;
    }

    @Override
    public Unit invoke() {
        PostListView viewModel = this.activity.getViewModel();
        PostDetailResponse body = this.response.body();
        // Both checks throw a NullPointerException at run time if the body or its postDetail is
        // null, for example on an empty 200 body; PostDetailCallback builds this task only when
        // isSuccessful() is true.
        Intrinsics.checkNotNull(body);
        PostDetail postDetail = body.getPostDetail();
        Intrinsics.checkNotNullExpressionValue(postDetail, "response.body()!!.postDetail");
        viewModel.showPost(0, postDetail);
        return Unit.INSTANCE;
    }
}
