/*
 * Retrofit callback for a single post-detail request in DetailActivity2. On success it hides
 * frameContainer, shows the viewPager, hands the post to the view model through
 * LoadPostDetailTask, then calls loadSwipe with the stored position. A failure shows a connection
 * toast, and an unsuccessful response shows a plain "Error" toast.
 */
package app.listeners;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.viewpager2.widget.ViewPager2;

import com.zaltenia.R;
import com.zaltenia.activities.DetailActivity2;

import responses.PostDetailResponse;
import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class PostDetailCallback implements Callback<PostDetailResponse> {
    public final DetailActivity2 activity;
    /**
     * The position is passed unchanged to DetailActivity2.loadSwipe; DetailPageChangeListener
     * passes a post id to that same method.
     */
    public final int position;

    public PostDetailCallback(DetailActivity2 detailActivity2, int i) {
        this.activity = detailActivity2;
        this.position = i;
    }

    @Override
    public void onFailure(Call<PostDetailResponse> call, Throwable th) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(th, "t");
        Toast.makeText(this.activity.getApplicationContext(), "اشکال در ارتباط با سرور!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(Call<PostDetailResponse> call, Response<PostDetailResponse> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        if (response.isSuccessful()) {
            ((FrameLayout) this.activity.findViewById(R.id.frameContainer)).setVisibility(View.GONE);
            ((ViewPager2) this.activity.findViewById(R.id.viewPager)).setVisibility(View.VISIBLE);
            DetailActivity2 detailActivity2 = this.activity;
            // The task receives the whole response and unwraps its body only when invoked, so a
            // null body surfaces inside applyDiff, not here.
            detailActivity2.applyDiff(new LoadPostDetailTask(detailActivity2, response));
            DetailActivity2.loadSwipe(this.activity, this.position);
            return;
        }
        Toast.makeText(this.activity.getApplicationContext(), "Error", Toast.LENGTH_SHORT).show();
    }
}
