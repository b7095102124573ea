/*
 * Reports a comment on the current post. onReport shows a dialog from Utility.createEmptyDialog
 * and enqueues reportComment with the activity's postId and the comment id. The Retrofit callback
 * dismisses that dialog on every outcome, then shows a toast chosen by the result or ends the
 * session on 401.
 */
package app.listeners;

import android.widget.Toast;

import com.zaltenia.activities.CommentsActivity;
import com.zaltenia.application.G;
import com.zaltenia.utils.Utility;

import callbacks.CommentReportCallback;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentReportListener implements CommentReportCallback {
    public final CommentsActivity activity;

    public CommentReportListener(final CommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReport(int commentId) {
        // The dialog is stored on the activity so the asynchronous callback below can dismiss it;
        // a second report overwrites the reference.
        activity.dialog = Utility.createEmptyDialog(activity);
        activity.apiService.reportComment(activity.postId, commentId).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                activity.dialog.dismiss();

                if (response.isSuccessful()) {
                    Toast.makeText(activity.getApplicationContext(), "با موفقیت گزارش شد.", Toast.LENGTH_SHORT).show();

                } else {
                    // Status codes other than 401, 404 and 400 fall through with no message, so
                    // the user only sees the dialog close.
                    int code = response.raw().code();

                    if (code == 401) {
                        G.logout(activity);

                    } else if (code == 404) {
                        Toast.makeText(activity.getApplicationContext(), "مطلب یافت نشد.", Toast.LENGTH_SHORT).show();

                    } else if (code == 400) {
                        Toast.makeText(activity.getApplicationContext(), "کامنت برای این پست نیست!", Toast.LENGTH_SHORT).show();

                    }
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                activity.dialog.dismiss();
                Toast.makeText(activity.getApplicationContext(), "اشکال در ارتباط با سرور!", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
