package app.listeners;

import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.zaltenia.activities.ContactUsActivity;
import com.zaltenia.application.G;
import com.google.gson.Gson;

import responses.ContactUsResponse;
import responses.ErrorResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the contact message's result: the dialog given by ContactUsSendClickListener is
 * dismissed first; on success the server's message is shown and the screen closes.
 */
public class ContactUsCallback implements Callback<ContactUsResponse> {

    private final ContactUsActivity activity;
    private final AlertDialog dialog;

    public ContactUsCallback(ContactUsActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onFailure(Call<ContactUsResponse> call, Throwable t) {
        dialog.dismiss();
        Toast.makeText(activity.getApplicationContext(), "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onResponse(Call<ContactUsResponse> call, Response<ContactUsResponse> response) {
        dialog.dismiss();
        if (response.isSuccessful()) {
            Toast.makeText(activity.getApplicationContext(), response.body().getMessage(), Toast.LENGTH_LONG).show();
            activity.finish();
        } else if (response.code() == 500 || response.code() == 502) {
            Toast.makeText(activity.getApplicationContext(), "اشکال در ارتباط با سرور!", Toast.LENGTH_LONG).show();
        } else if (response.code() == 401) {
            G.logout(activity);
        } else {
            try {
                ErrorResponse errorResponse = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
                Toast.makeText(activity.getApplicationContext(), errorResponse.getMessage(), Toast.LENGTH_LONG).show();
            } catch (Exception ignored) {
                Toast.makeText(activity.getApplicationContext(), "اشکال در ارتباط با سرور!", Toast.LENGTH_LONG).show();
            }
        }
    }
}
