package app.bookmark.net;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.zaltenia.R;
import com.zaltenia.application.G;
import com.zaltenia.networking.download.BackgroundNotificationService;

import api.DigiAPI;
import app.model.BasePost;
import app.model.PostDetail;
import responses.PostDetailResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adds or removes a post's bookmark in tblBookmarked, then tells the server. A change the server
 * did not get keeps the status "addOffline" or "deleteOffline" until the bookmarks are synced; a
 * change it got leaves the row "synced" (add) or deletes it (remove).
 */
public class BookmarkHelper {

    public static void toggleBookmark(FragmentActivity activity, DigiAPI api, BasePost post,
                                      AppCompatImageView icon, View snackbarRoot, boolean fromDetail) {
        final int id = post.id;
        PostDetail stored = G.dbHelper.getPost(id);
        if (stored != null && !"deleteOffline".equals(stored.getBookmarkedStatus())) {
            stored.markDeletedOffline();
            icon.setImageResource(fromDetail ? R.drawable.ic_not_bookmarked : R.drawable.ic_bookmark_shape);
            Snackbar.make(snackbarRoot, "از نشان شده\u200cها حذف شد", Snackbar.LENGTH_SHORT).show();
            api.removeBookmark(id).enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    PostDetail row = G.dbHelper.getPost(id);
                    if (response.isSuccessful() && row != null && "deleteOffline".equals(row.getBookmarkedStatus()))
                        G.dbHelper.deleteBookmark(id);
                }

                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                }
            });
            return;
        }

        // A remove the server never got is replaced by this add.
        if (stored != null)
            G.dbHelper.deleteBookmark(id);
        // A post from a list row has no content yet: it is stored with what the row has, and the
        // full post is fetched for offline reading.
        PostDetail detail = post instanceof PostDetail ? (PostDetail) post
                : new Gson().fromJson(new Gson().toJson(post), PostDetail.class);
        detail.saveBookmark("addOffline");
        icon.setImageResource(fromDetail ? R.drawable.ic_bookmarked : R.drawable.ic_bookmarked_shape);
        Snackbar.make(snackbarRoot, "به نشان شده\u200cها اضافه شد", Snackbar.LENGTH_SHORT).show();
        if (detail.getContentNodes() != null) {
            activity.startService(new Intent(activity, BackgroundNotificationService.class));
        } else {
            api.getPost(id).enqueue(new Callback<PostDetailResponse>() {
                @Override
                public void onResponse(Call<PostDetailResponse> call, Response<PostDetailResponse> response) {
                    PostDetail row = G.dbHelper.getPost(id);
                    if (!response.isSuccessful() || response.body() == null || row == null)
                        return;
                    PostDetail full = response.body().getPost();
                    full.setBookmarkedStatus(row.getBookmarkedStatus());
                    G.dbHelper.updatePost(full);
                    G.dbHelper.addToDownloadQueue(full);
                    activity.startService(new Intent(activity, BackgroundNotificationService.class));
                }

                @Override
                public void onFailure(Call<PostDetailResponse> call, Throwable t) {
                }
            });
        }

        api.addBookmark(id).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                PostDetail row = G.dbHelper.getPost(id);
                if (response.isSuccessful() && row != null && "addOffline".equals(row.getBookmarkedStatus()))
                    row.markSynced();
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
            }
        });
    }
}
