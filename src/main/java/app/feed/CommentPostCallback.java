/*
 * Handles the server's reply to a new comment sent for PostDetailFragment, as enqueued by
 * CommentSubmitListener. Both outcomes first dismiss the dialog stored in the fragment. A
 * successful reply appends the returned comment to the local post, raises its comment count and
 * refreshes the detail adapter. A failed call or an error status shows a message, and a 401 logs
 * the user out.
 */
package app.feed;

import android.widget.Toast;

import app.model.PostDetail;
import responses.CommentResponse;
import responses.ErrorResponse;
import com.zaltenia.application.G;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentPostCallback implements Callback<CommentResponse> {

    public final PostDetailFragment fragment;

    public CommentPostCallback (PostDetailFragment postDetailFragment) {
        this.fragment = postDetailFragment;
    }

    @Override
    public void onFailure(Call<CommentResponse> call, Throwable throwable) {

        this.fragment.dialog.dismiss();
        Toast.makeText(this.fragment.getActivity(), "نظر شما ارسال نشد، مجددا تلاش کنید", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {

        this.fragment.dialog.dismiss();
        if (response.isSuccessful()) {
            // response.body() is read without a null check, so a successful reply must carry the
            // data wrapper with a comment.
            this.fragment.post.addComment(response.body().getData().getComment());
            PostDetail post = this.fragment.post;
            post.commentsCount++;
            this.fragment.detailAdapter.notifyDataSetChanged();
            this.fragment.dialog.dismiss();
            Toast.makeText(this.fragment.getActivity(), "نظر شما با موفقیت ثبت شد", Toast.LENGTH_LONG).show();
        } else {
            switch (response.code()) {
                case 401:
                    G.logout(this.fragment.getActivity());
                    return;
                case 500:
                case 502:
                    Toast.makeText(this.fragment.getActivity(), "اشکال در ارتباط با سرور!", Toast.LENGTH_LONG).show();
                    return;
                default:
                    try {
                        // Statuses other than 401, 500 and 502 show the message parsed from the
                        // JSON error body. Any read or parse exception is dropped silently.
                        Toast.makeText(this.fragment.getActivity(), new Gson().fromJson(response.errorBody().string(), ErrorResponse.class).getMessage(), Toast.LENGTH_LONG).show();
                        return;
                    } catch (Exception ignored) {
                        return;
                    }
            }
        }
    }
}
