package app.listeners;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.zaltenia.activities.BookmarkedActivity;
import com.zaltenia.application.G;
import com.zaltenia.networking.download.BackgroundNotificationService;

import app.model.PostDetail;
import responses.SyncResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answer to the bookmark sync. The server now has the offline changes: the rows deleted offline
 * go, the ones added offline become "synced", and the posts the server sends back are stored (or
 * refreshed) as "synced" with their images queued. Then the list reloads.
 */
public class BookmarkSyncCallback implements Callback<SyncResponse> {

    private final BookmarkedActivity activity;
    private final AlertDialog dialog;

    public BookmarkSyncCallback(BookmarkedActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onResponse(Call<SyncResponse> call, Response<SyncResponse> response) {
        dialog.dismiss();
        if (!response.isSuccessful() || response.body() == null) {
            Toast.makeText(activity.getApplicationContext(), "خطا در همگام سازی", Toast.LENGTH_LONG).show();
            return;
        }
        SQLiteDatabase db = G.dbHelper.getWritableDatabase();
        db.delete("tblBookmarked", "bookmarkStatus = ?", new String[]{"deleteOffline"});
        ContentValues values = new ContentValues();
        values.put("bookmarkStatus", "synced");
        db.update("tblBookmarked", values, "bookmarkStatus = ?", new String[]{"addOffline"});

        for (PostDetail post : response.body().getData().getPosts()) {
            if (G.dbHelper.isBookmarked(post.id)) {
                post.setBookmarkedStatus("synced");
                G.dbHelper.updatePost(post);
                G.dbHelper.addToDownloadQueue(post);
            } else {
                post.saveBookmark("synced");
            }
        }
        activity.startService(new Intent(activity, BackgroundNotificationService.class));
        Toast.makeText(activity.getApplicationContext(), "همگام سازی انجام شد", Toast.LENGTH_SHORT).show();
        activity.loadBookmarks();
    }

    @Override
    public void onFailure(Call<SyncResponse> call, Throwable t) {
        dialog.dismiss();
        Toast.makeText(activity.getApplicationContext(), "خطا در برقراری ارتباط با اینترنت", Toast.LENGTH_LONG).show();
    }
}
