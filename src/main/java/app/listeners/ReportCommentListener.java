/*
 * Reports a comment from the detail screen. onReport stores a dialog on the activity and sends the
 * report for the current post and the given comment id. The anonymous callback closes the dialog
 * on every path and shows a short toast for the outcome.
 */
package app.listeners;

import android.widget.Toast;

import callbacks.CommentReportCallback;
import retrofit2.Call;
import retrofit2.Callback;
import com.zaltenia.activities.DetailActivity1;
import com.zaltenia.application.G;
import com.zaltenia.utils.Utility;
import retrofit2.Response;

public class ReportCommentListener implements CommentReportCallback {
    public final DetailActivity1 activity;

    public ReportCommentListener(DetailActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onReport(int commentId) {
        activity.dialog = Utility.createEmptyDialog(activity);

        // The post is identified by activity.postId, the field that DetailMessageHandler changes
        // when another post is opened.
        Call<Object> call = activity.apiService.reportComment(activity.postId, commentId);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                activity.dialog.dismiss();
                if (response.isSuccessful()) {
                    Toast.makeText(activity.getApplicationContext(), "\u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u06af\u0632\u0627\u0631\u0634 \u0634\u062f.", Toast.LENGTH_SHORT).show();
                } else {
                    // Only 401, 404 and 400 are handled. Any other error status closes the dialog
                    // with no message, and the error body is never read.
                    switch (response.raw().code()) {
                        case 401:
                            G.logout(activity);
                            break;
                        case 404:
                            Toast.makeText(activity.getApplicationContext(), "\u0645\u0637\u0644\u0628 \u06cc\u0627\u0641\u062a \u0646\u0634\u062f.", Toast.LENGTH_SHORT).show();
                            break;
                        case 400:
                            Toast.makeText(activity.getApplicationContext(), "\u06a9\u0627\u0645\u0646\u062a \u0628\u0631\u0627\u06cc \u0627\u06cc\u0646 \u067e\u0633\u062a \u0646\u06cc\u0633\u062a!", Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                activity.dialog.dismiss();
                // Every network failure shows the same fixed server message, whatever the
                // throwable says.
                Toast.makeText(activity.getApplicationContext(), "\u0627\u0634\u06a9\u0627\u0644 \u062f\u0631 \u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631!", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
