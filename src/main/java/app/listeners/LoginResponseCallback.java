package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.zaltenia.activities.LoginActivity;
import com.zaltenia.application.G;
import com.zaltenia.networking.download.BackgroundNotificationService;

import responses.SyncResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Pulls the user's bookmarks page by page after a log-in, saving each post, then closes the log-in
 * screen with RESULT_OK.
 */
public class LoginResponseCallback implements Callback<SyncResponse> {

    public final LoginActivity activity;

    public LoginResponseCallback(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<SyncResponse> call, Throwable t) {
        activity.progressDialog.dismiss();
        Toast.makeText(activity.getApplicationContext(), "خطا در برقراری ارتباط با اینترنت", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onResponse(Call<SyncResponse> call, Response<SyncResponse> response) {
        if (response.isSuccessful() && response.body() != null) {
            for (int i = 0; i < response.body().getData().getPosts().size(); i++) {
                response.body().getData().getPosts().get(i).saveBookmark("synced");
            }

            // a full page of 20 means there may be more, so fetch the next page
            if (response.body().getData().getPosts().size() == 20) {
                activity.authType++;
                activity.digiApi.syncUserData(activity.authType).enqueue(new LoginResponseCallback(activity));
                return;
            }
            G.dbHelper.close();
        }
        activity.progressDialog.dismiss();
        if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            activity.startService(new Intent(activity, BackgroundNotificationService.class));
        }
        activity.setResult(Activity.RESULT_OK, new Intent());
        activity.finish();
    }
}
