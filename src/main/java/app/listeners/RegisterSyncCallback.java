/*
 * Pages through the user's posts from the server after registration and saves each returned post
 * locally with saveBookmark("synced"). A page of exactly 20 posts triggers the next syncPage
 * request, handled by a fresh instance of this callback. When paging ends normally, or a response
 * is unsuccessful or has no body, the callback dismisses the progress dialog, starts
 * BackgroundNotificationService if storage read permission is held, and finishes RegisterActivity.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.zaltenia.activities.RegisterActivity;
import com.zaltenia.application.G;
import com.zaltenia.networking.download.BackgroundNotificationService;

import responses.SyncResponse;
import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

public class RegisterSyncCallback implements Callback<SyncResponse> {

    public final RegisterActivity activity;

    public RegisterSyncCallback(final RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<SyncResponse> call, Throwable t) {
        // A network failure on any page keeps earlier pages saved and leaves the activity open,
        // showing only a long toast.
        activity.progressDialog.dismiss();
        Toast.makeText(activity.getApplicationContext(), "خطا در برقراری ارتباط با اینترنت", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onResponse(Call<SyncResponse> call, Response<SyncResponse> response) {
        if (response.isSuccessful() && response.body() != null) {
            // Posts are saved before the page-size check, so every page, including the short final
            // one, is stored.
            for (int i = 0; i < response.body().getData().getPosts().size(); i++) {
                response.body().getData().getPosts().get(i).saveBookmark("synced");
            }

            // a full page of 20 means there may be more, so fetch the next page
            if (response.body().getData().getPosts().size() == 20) {
                // userType serves as the page counter: each full page increments it and passes the
                // new value to syncPage.
                activity.userType++;
                activity.apiService.syncPage(activity.userType).enqueue(new RegisterSyncCallback(activity));
            } else {
                activity.progressDialog.dismiss();
                G.dbHelper.close();

                // The service starts only if READ_EXTERNAL_STORAGE is already granted; no
                // permission is requested here.
                if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    Intent i1 = new Intent(activity, BackgroundNotificationService.class);
                    activity.startService(i1);
                }

                activity.finish();
            }
        } else {
            // An error status or an empty body ends the sync early yet still reports RESULT_OK to
            // the caller, whereas the normal end sets no result.
            activity.progressDialog.dismiss();

            if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Intent i1 = new Intent(activity, BackgroundNotificationService.class);
                activity.startService(i1);
            }

            Intent returnIntent = new Intent();
            activity.setResult(Activity.RESULT_OK, returnIntent);
            activity.finish();
        }
    }
}
