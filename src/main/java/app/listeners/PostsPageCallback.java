/*
 * Retrofit callback for the previous and next links around a post in DetailActivity2, branching on
 * the activity's requestCode. Code 13 places whichever of next and previous exist and then
 * registers DetailPageChangeListener. Code 87 appends the previous post at the end, and 54 puts
 * the next post at position 0. Each placement is a Function0 task passed to applyDiff; a failed
 * call shows a toast and an unsuccessful response is ignored.
 */
package app.listeners;

import android.widget.Toast;

import androidx.viewpager2.widget.ViewPager2;

import com.zaltenia.R;
import com.zaltenia.activities.DetailActivity2;

import responses.PostsPageResponse;
import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class PostsPageCallback implements Callback<PostsPageResponse> {
    public final DetailActivity2 activity;

    public PostsPageCallback(DetailActivity2 detailActivity2) {
        this.activity = detailActivity2;
    }

    @Override
    public void onFailure(Call<PostsPageResponse> call, Throwable th) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(th, "t");
        Toast.makeText(this.activity.getApplicationContext(), "اشکال در ارتباط با سرور!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(Call<PostsPageResponse> call, Response<PostsPageResponse> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        if (response.isSuccessful() && response.isSuccessful()) {
            PostsPageResponse body = response.body();
            // A successful response with no body throws a NullPointerException here, before any
            // branch runs.
            Intrinsics.checkNotNull(body);
            PostsPageResponse.PageLinks responseee = body.getLinks();
            int requestCode = this.activity.requestCode;
            // Example for 13: with both next and prev, next goes to 0 and prev to 2; with only
            // prev, prev goes to 1; with neither, nothing is added but the listener is still
            // registered.
            if (requestCode == 13) {
                if (responseee.getNext() != null) {
                    DetailActivity2 detailActivity = this.activity;
                    detailActivity.applyDiff(new LoadNextPostTask(detailActivity, responseee));
                }
                if (responseee.getPrev() != null) {
                    if (responseee.getNext() == null) {
                        DetailActivity2 detailActivity = this.activity;
                        detailActivity.applyDiff(new LoadPrevPostTask(detailActivity, responseee));
                    } else {
                        DetailActivity2 detailActivity = this.activity;
                        detailActivity.applyDiff(new LoadPrevPostFallbackTask(detailActivity, responseee));
                    }
                }
                DetailActivity2 detailActivity = this.activity;
                ViewPager2 viewPager = (ViewPager2) detailActivity.findViewById(R.id.viewPager);
                // The listener is registered only on this branch, and each pass through it with
                // requestCode 13 adds one more DetailPageChangeListener to the pager.
                viewPager.registerOnPageChangeCallback(new DetailPageChangeListener(detailActivity));
            } else if (requestCode == 87) {
                // DetailPageChangeListener sets 87 when the last page is selected, so the previous
                // post is appended after that page.
                if (responseee.getPrev() != null) {
                    DetailActivity2 detailActivity = this.activity;
                    detailActivity.applyDiff(new LoadCurrentPostTask(detailActivity, responseee));
                }
            } else if (requestCode == 54 && responseee.getNext() != null) {
                DetailActivity2 detailActivity = this.activity;
                detailActivity.applyDiff(new LoadNextPostFallbackTask(detailActivity, responseee));
            }
        }
    }
}
