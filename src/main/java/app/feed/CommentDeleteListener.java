/*
 * Deletes a comment of the post shown by PostDetailFragment and mirrors the change in the
 * fragment's local post and list. onDelete stores a new dialog in the fragment's shared dialog
 * field and sends the delete request for the fragment's post id. The asynchronous callback
 * dismisses whatever dialog that field holds before doing anything else. On success the local
 * comment count drops by one and one of the first two cached comments is removed. On an error
 * status the user is logged out or shown a message.
 */
package app.feed;

import android.widget.Toast;

import callbacks.CommentDeleteCallback;
import app.model.PostDetail;
import responses.ErrorResponse;
import com.zaltenia.application.G;
import com.zaltenia.utils.Utility;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentDeleteListener implements CommentDeleteCallback {
    public final PostDetailFragment fragment;


    public CommentDeleteListener (PostDetailFragment postDetailFragment) {
        this.fragment = postDetailFragment;
    }

    @Override
    public void onDelete(int commentID) {

        this.fragment.dialog = Utility.createEmptyDialog(this.fragment.getActivity());
        this.fragment.apiService.deleteComment(this.fragment.post.id, commentID).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable throwable) {
                // A network failure only closes the dialog and leaves the local post unchanged.
                fragment.dialog.dismiss();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                fragment.dialog.dismiss();
                if (response.isSuccessful()) {
                    PostDetail post = fragment.post;
                    post.commentsCount--;
                    // Only the first two comments are shown in the detail view
                    if (commentID == fragment.post.getComments().get(0).getId()) {
                        fragment.post.getComments().remove(0);
                    } else {
                        // Any id other than the first comment's lands here. For example, with
                        // cached ids [7, 9] and commentID 9, index 1 is removed.
                        fragment.post.getComments().remove(1);
                    }
                    Toast.makeText(fragment.getActivity(), "نظر شما با موفقیت حذف شد", Toast.LENGTH_SHORT).show();
                    fragment.detailAdapter.notifyDataSetChanged();
                } else {
                    switch (response.code()) {
                        case 401:
                            G.logout(fragment.getActivity());
                            return;
                        case 500:
                        case 502:
                            Toast.makeText(fragment.getActivity(), "اشکال در ارتباط با سرور!", Toast.LENGTH_LONG).show();
                            return;
                        default:
                            try {
                                // Statuses other than 401, 500 and 502 read the error body as JSON
                                // into ErrorResponse. A missing body or unparsable JSON throws,
                                // the exception is swallowed, and no message appears.
                                Toast.makeText(fragment.getActivity(), new Gson().fromJson(response.errorBody().string(), ErrorResponse.class).getMessage(), Toast.LENGTH_LONG).show();
                                return;
                            } catch (Exception ignored) {
                                return;
                            }
                    }
                }
            }
        });
    }
}
