/*
 * Receives the reply to posting a comment on the detail screen. It closes the progress dialog on
 * every reply; on success it adds the returned comment to the post held by the activity, raises
 * its count and refreshes the adapter.
 */
package app.listeners;

import android.widget.Toast;

import retrofit2.Call;
import retrofit2.Callback;
import responses.CommentResponse;
import responses.ErrorResponse;
import com.zaltenia.activities.DetailActivity1;
import com.zaltenia.application.G;
import com.google.gson.Gson;
import retrofit2.Response;

public class CommentCallback implements Callback<CommentResponse> {
    public final DetailActivity1 activity;

    public CommentCallback(DetailActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<CommentResponse> call, Throwable t) {
        // Dismissing here keeps the progress dialog from staying up after a network failure.
        activity.dialog.dismiss();
        Toast.makeText(activity.getApplicationContext(),
                "\u0646\u0638\u0631 \u0634\u0645\u0627 \u0627\u0631\u0633\u0627\u0644 \u0646\u0634\u062f\u060c \u0645\u062c\u062f\u062f\u0627 \u062a\u0644\u0627\u0634 \u06a9\u0646\u06cc\u062f", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {
        activity.dialog.dismiss();
        if (response.isSuccessful()) {
            // The comment is added to the local post, and the count is raised by hand, so the list
            // shows it without reloading the post.
            activity.post.addComment(response.body().getData().getComment());
            activity.post.commentsCount++;
            // notifyDataSetChanged redraws the whole list because the position of the new comment
            // is not tracked.
            activity.adapter.notifyDataSetChanged();
            activity.dialog.dismiss();
            Toast.makeText(activity.getApplicationContext(), "\u0646\u0638\u0631 \u0634\u0645\u0627 \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u062b\u0628\u062a \u0634\u062f", Toast.LENGTH_LONG).show();
        } else {
            // A 401 passes the activity to G.logout, 500 and 502 show a fixed server message, and
            // other statuses try the server's message.
            switch (response.raw().code()) {
                case 401:
                    G.logout(activity);
                    break;
                case 500:
                case 502:
                    Toast.makeText(activity.getApplicationContext(), "\u0627\u0634\u06a9\u0627\u0644 \u062f\u0631 \u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631!", Toast.LENGTH_LONG).show();
                    break;
                default:
                    // Any failure while reading or parsing the error body is swallowed, so such
                    // replies end with only the dialog closed.
                    try {
                        Gson gson = new Gson();
                        ErrorResponse errorResponse = gson.fromJson(
                                response.errorBody().string(), ErrorResponse.class);
                        Toast.makeText(activity.getApplicationContext(),
                                errorResponse.getMessage(), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                    }
                    break;
            }
        }
    }
}
