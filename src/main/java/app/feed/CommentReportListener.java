/*
 * Reports a comment to the server on behalf of PostDetailFragment and tells the user the outcome
 * with short toasts. onReport replaces the fragment's shared dialog and sends the report. Every
 * callback path dismisses that dialog first. Success and the 400, 404 and 401 statuses each get
 * their own handling, with 401 logging out. Any other status ends without a message.
 */
package app.feed;

import android.widget.Toast;

import callbacks.CommentReportCallback;
import com.zaltenia.application.G;
import com.zaltenia.utils.Utility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentReportListener implements CommentReportCallback {

    public final PostDetailFragment fragment;

    public CommentReportListener (PostDetailFragment postDetailFragment) {
        this.fragment = postDetailFragment;
    }

    @Override
    public void onReport(int commentId) {

        fragment.dialog = Utility.createEmptyDialog(fragment.getActivity());
        // Reads fragment.postId, the field ListEventListener sets before loading a post, whereas
        // the delete and submit listeners use post.id.
        fragment.apiService.reportComment(fragment.postId, commentId).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable th) {
                fragment.dialog.dismiss();
                Toast.makeText(fragment.getActivity(), "اشکال در ارتباط با سرور!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                fragment.dialog.dismiss();
                if (response.isSuccessful()) {
                    Toast.makeText(fragment.getActivity(), "با موفقیت گزارش شد.", Toast.LENGTH_SHORT).show();
                } else {
                    switch (response.code()) {
                        case 400:
                            Toast.makeText(fragment.getActivity(), "کامنت برای این پست نیست!", Toast.LENGTH_SHORT).show();
                            return;
                        case 401:
                            G.logout(fragment.getActivity());
                            return;
                        case 404:
                            Toast.makeText(fragment.getActivity(), "مطلب یافت نشد.", Toast.LENGTH_SHORT).show();
                            return;
                        default:
                            return;
                    }
                }
            }
        });
    }
}
