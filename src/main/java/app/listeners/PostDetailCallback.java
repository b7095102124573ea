package app.listeners;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.viewpager2.widget.ViewPager2;

import com.zaltenia.R;
import com.zaltenia.activities.DetailActivity2;

import responses.PostDetailResponse;
import retrofit2.Response;
import v3.g_2;
import vf.a_2;
import vf.b_2;

/**
 * Receives one post's detail. The position is forwarded unchanged to loadSwipe once the post is
 * shown.
 */
public final class PostDetailCallback implements b_2<PostDetailResponse> {
    public final DetailActivity2 activity;
    public final int position;

    public PostDetailCallback(DetailActivity2 detailActivity2, int i) {
        this.activity = detailActivity2;
        this.position = i;
    }

    @Override
    public void a(a_2<PostDetailResponse> call, Throwable th) {
        g_2.j(call, "call");
        g_2.j(th, "t");
        Toast.makeText(this.activity.getApplicationContext(), "اشکال در ارتباط با سرور!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void b(a_2<PostDetailResponse> call, Response<PostDetailResponse> response) {
        g_2.j(call, "call");
        g_2.j(response, "response");
        // The frame is hidden and the pager shown before the post is inserted, then neighbours are
        // requested for the same position. A failing status shows a generic message and leaves
        // both views as they were.
        if (response.isSuccessful()) {
            ((FrameLayout) this.activity.findViewById(R.id.frameContainer)).setVisibility(View.GONE);
            ((ViewPager2) this.activity.findViewById(R.id.viewPager)).setVisibility(View.VISIBLE);
            DetailActivity2 detailActivity2 = this.activity;
            detailActivity2.applyDiff(new LoadPostDetailTask(detailActivity2, response));
            DetailActivity2.loadSwipe(this.activity, this.position);
            return;
        }
        Toast.makeText(this.activity.getApplicationContext(), "Error", Toast.LENGTH_SHORT).show();
    }
}
