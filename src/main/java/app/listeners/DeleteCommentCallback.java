/*
 * Deletes a comment from the detail screen. onDelete stores a dialog from
 * Utility.createEmptyDialog on the activity and sends the delete request for the current post and
 * the given comment id. The anonymous Retrofit callback closes that dialog on every path and, on
 * success, updates the local post instead of reloading it.
 */
package app.listeners;

import android.widget.Toast;

import callbacks.CommentDeleteCallback;
import retrofit2.Call;
import retrofit2.Callback;
import responses.ErrorResponse;
import com.zaltenia.activities.DetailActivity1;
import com.zaltenia.application.G;
import com.zaltenia.utils.Utility;
import com.google.gson.Gson;
import retrofit2.Response;

public class DeleteCommentCallback implements CommentDeleteCallback {
    public final DetailActivity1 activity;

    public DeleteCommentCallback(DetailActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onDelete(int commentId) {

        // Kept on the activity so that both callback paths can dismiss it.
        activity.dialog = Utility.createEmptyDialog(activity);

        // Reads activity.post.id, so the post must be loaded before a delete can be sent.
        Call<Object> call = activity.apiService.deleteComment(activity.post.id, commentId);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                activity.dialog.dismiss();
                if (response.isSuccessful()) {
                    // The count is lowered locally rather than read back from the server.
                    activity.post.commentsCount--;
                    // Only the first two comments in the list are considered: a match at index 0
                    // removes it, otherwise index 1 is removed. Example: ids [7, 9], deleting 9
                    // removes index 1. An empty list throws at get(0), and a one-item list with a
                    // non-matching id throws at remove(1).
                    if (commentId == activity.post.getComments().get(0).getId())
                        activity.post.getComments().remove(0);
                    else
                        activity.post.getComments().remove(1);
                    Toast.makeText(activity.getApplicationContext(), "\u0646\u0638\u0631 \u0634\u0645\u0627 \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u062d\u0630\u0641 \u0634\u062f", Toast.LENGTH_SHORT).show();
                    activity.adapter.notifyDataSetChanged();
                } else {
                    // A 401 goes to G.logout, 500 and 502 show a fixed server message, and other
                    // statuses try the server's text, swallowing parse errors.
                    switch (response.raw().code()) {
                        case 401:
                            G.logout(activity);
                            break;
                        case 500:
                        case 502:
                            Toast.makeText(activity.getApplicationContext(), "\u0627\u0634\u06a9\u0627\u0644 \u062f\u0631 \u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631!", Toast.LENGTH_LONG).show();
                            break;
                        default:
                            try {
                                Gson gson = new Gson();
                                ErrorResponse errorResponse = gson.fromJson(response.errorBody().string(), ErrorResponse.class);
                                Toast.makeText(activity.getApplicationContext(), errorResponse.getMessage(), Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                            }
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                activity.dialog.dismiss();
                // A toast appears only when the throwable has a message; otherwise the dialog just
                // closes.
                if (t.getMessage() != null)
                    Toast.makeText(activity.getApplicationContext(), t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }
}
