package app.listeners;

import android.view.View;
import android.widget.Toast;

import app.model.Comment;

import com.zaltenia.activities.CommentsActivity;
import com.zaltenia.application.G;
import com.zaltenia.utils.Utility;
import com.google.gson.Gson;

import responses.CommentResponse;
import responses.ErrorResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Send icon (and the submit button) of the comments screen: sends the typed comment, as an answer
 * to activity.replyTo when the reply button set one. On success the new comment is put in the
 * list (replies under their parent through insertReply), highlighted and scrolled to.
 */
public class CommentSendClickListener implements View.OnClickListener {
    public final CommentsActivity activity;

    public CommentSendClickListener(CommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final String text = activity.commentInput.getText().toString();
        if (text.trim().equals("")) {
            activity.commentInput.setError("\u0645\u062a\u0646 \u0646\u0638\u0631 \u0627\u0644\u0632\u0627\u0645\u06cc \u0627\u0633\u062a!");
            return;
        }
        final Integer replyTo = activity.replyTo;
        activity.dialog = Utility.createEmptyDialog(activity);
        activity.apiService.sendComment(activity.postId, text, replyTo).enqueue(new Callback<CommentResponse>() {
            @Override
            public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {
                activity.dialog.dismiss();
                if (response.isSuccessful()) {
                    Comment comment = response.body().getData().getComment().get(0);
                    comment.expanded = true;
                    activity.commentInput.setText("");
                    activity.replyTo = null;
                    activity.commentInput.setHint("\u0646\u0638\u0631 \u062e\u0648\u062f \u0631\u0627 \u0628\u06af\u0648\u06cc\u06cc\u062f ...");
                    if (replyTo == null) {
                        activity.comments.add(0, comment);
                        activity.topIndex = 0;
                    } else {
                        activity.inserted = false;
                        activity.insertReply(0, activity.comments, comment, replyTo);
                    }
                    activity.noCommentsLayout.setVisibility(View.GONE);
                    activity.commentsRecycler.setVisibility(View.VISIBLE);
                    activity.commentAdapter.notifyDataSetChanged();
                    activity.commentsRecycler.scrollToPosition(activity.topIndex);
                    Toast.makeText(activity.getApplicationContext(), "\u0646\u0638\u0631 \u0634\u0645\u0627 \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u062b\u0628\u062a \u0634\u062f", Toast.LENGTH_LONG).show();
                } else if (response.code() == 500 || response.code() == 502) {
                    Toast.makeText(activity.getApplicationContext(), "\u0627\u0634\u06a9\u0627\u0644 \u062f\u0631 \u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631!", Toast.LENGTH_LONG).show();
                } else if (response.code() == 401) {
                    G.logout(activity);
                } else {
                    try {
                        ErrorResponse error = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
                        Toast.makeText(activity.getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(activity.getApplicationContext(), "\u0646\u0638\u0631 \u0634\u0645\u0627 \u0627\u0631\u0633\u0627\u0644 \u0646\u0634\u062f\u060c \u0645\u062c\u062f\u062f\u0627 \u062a\u0644\u0627\u0634 \u06a9\u0646\u06cc\u062f", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<CommentResponse> call, Throwable t) {
                activity.dialog.dismiss();
                Toast.makeText(activity.getApplicationContext(), "\u0646\u0638\u0631 \u0634\u0645\u0627 \u0627\u0631\u0633\u0627\u0644 \u0646\u0634\u062f\u060c \u0645\u062c\u062f\u062f\u0627 \u062a\u0644\u0627\u0634 \u06a9\u0646\u06cc\u062f", Toast.LENGTH_LONG).show();
            }
        });
    }
}
