package app.listeners;

import com.zaltenia.activities.DetailActivity2;

import app.model.PostDetail;
import responses.PostDetailResponse;
import retrofit2.Response;
import views.PostListView;

/**
 * Step passed to applyDiff that inserts the fetched post at index 0 of the view model. It is built
 * only for successful responses.
 */
public final class LoadPostDetailTask extends oe.h_2 implements ne.a_2 {
    public final DetailActivity2 activity;
    public final Response<PostDetailResponse> response;

    public LoadPostDetailTask(DetailActivity2 activity, Response<PostDetailResponse> response) {
        super(0);
        this.activity = activity;
        this.response = response;
    }

    @Override
    public Object b() {
        PostListView viewModel = this.activity.getViewModel();
        PostDetailResponse body = this.response.body();
        // The body is expected to be present here.
        v3.g_2.e(body);
        PostDetail postDetail = body.getPostDetail();
        v3.g_2.i(postDetail, "response.body()!!.postDetail");
        viewModel.showPost(0, postDetail);
        return ce.h_2.a;
    }
}
