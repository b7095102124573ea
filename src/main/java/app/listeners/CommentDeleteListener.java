/*
 * Deletes a comment on the server when a comment row asks for it, then updates the
 * CommentsActivity to match the reply. A dialog is stored on the activity before the Retrofit call
 * is enqueued, and both callbacks dismiss it first. The outcome chooses the feedback: success
 * removes the comment locally, 500, 502 and network failures show a fixed message, 401 logs the
 * user out, and other codes show the server's own message.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import callbacks.CommentDeleteCallback;
import com.zaltenia.activities.CommentsActivity;
import com.zaltenia.application.G;
import com.zaltenia.utils.Utility;
import com.google.gson.Gson;

import responses.ErrorResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentDeleteListener implements CommentDeleteCallback {
    public final CommentsActivity activity;

    public CommentDeleteListener(CommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDelete(final int commentId) {
        // The dialog must be assigned before enqueue, because onResponse and onFailure both
        // dismiss activity.dialog.
        activity.dialog = Utility.createEmptyDialog(activity);
        activity.apiService.deleteComment(activity.postId, commentId).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                activity.dialog.dismiss();
                if (response.isSuccessful()) {
                    // The local list changes only after the server confirms, and the adapter is
                    // notified afterwards so the row disappears.
                    activity.removeCommentById(commentId, activity.comments);
                    Toast.makeText(activity.getApplicationContext(),
                            "\u0646\u0638\u0631 \u0634\u0645\u0627 \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u062d\u0630\u0641 \u0634\u062f",
                            Toast.LENGTH_SHORT).show();
                    activity.commentAdapter.notifyDataSetChanged();
                    // Deleting the last comment replaces the list with the no-comments layout and
                    // hides the loading layout.
                    if (activity.comments.size() == 0) {
                        activity.noCommentsLayout.setVisibility(View.VISIBLE);
                        activity.loadingLayout.setVisibility(View.GONE);
                        activity.commentsRecycler.setVisibility(View.GONE);
                    }
                } else if (response.code() == 500 || response.code() == 502) {
                    Toast.makeText(activity.getApplicationContext(),
                            "\u0627\u0634\u06a9\u0627\u0644 \u062f\u0631 \u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631!",
                            Toast.LENGTH_LONG).show();
                } else if (response.code() == 401) {
                    G.logout(activity);
                } else {
                    // Any exception while reading or parsing the error body, including a null
                    // body, ends the handler with no message.
                    try {
                        Gson gson = new Gson();
                        ErrorResponse error = gson.fromJson(response.errorBody().string(), ErrorResponse.class);
                        Toast.makeText(activity.getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                activity.dialog.dismiss();
                Toast.makeText(activity.getApplicationContext(),
                        "\u0627\u0634\u06a9\u0627\u0644 \u062f\u0631 \u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631!",
                        Toast.LENGTH_LONG).show();
            }
        });
    }
}
