/*
 * Handles the reset request's result for ForgotPasswordActivity and dismisses the progress dialog
 * first on every outcome. A network failure shows a retry toast. A successful reply shows the
 * server's message and closes the screen. An error reply shows the message parsed from its JSON
 * error body.
 */
package app.listeners;

import android.widget.Toast;

import com.zaltenia.activities.ForgotPasswordActivity;
import com.google.gson.Gson;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;
import responses.ErrorResponse;
import responses.ForgotPasswordResponse;

public class ForgotPasswordCallback implements Callback<ForgotPasswordResponse> {

    private final ForgotPasswordActivity activity;

    public ForgotPasswordCallback(ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<ForgotPasswordResponse> call, Throwable t) {
        activity.progressDialog.dismiss();
        Toast.makeText(activity.getApplicationContext(),
                "ارتباط برقرار نمی باشد مجددا تلاش کنید",
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void onResponse(Call<ForgotPasswordResponse> call, Response<ForgotPasswordResponse> response) {
        activity.progressDialog.dismiss();

        // isSuccessful covers HTTP codes 200 to 299, and the body's message is shown as the server
        // sent it.
        if (response.isSuccessful()) {
            Toast.makeText(activity.getApplicationContext(),
                    response.body().getMessage(),
                    Toast.LENGTH_LONG).show();

            // Finishing here returns the user to the previous screen once the reset request has
            // been accepted.
            activity.finish();
        } else {
            // If the error body can't be read or parsed, a generic error message is shown instead.
            try {
                ErrorResponse errorResponseMessage = new Gson().fromJson(
                        response.errorBody().string(), ErrorResponse.class);
                Toast.makeText(activity.getApplicationContext(),
                        errorResponseMessage.getMessage(),
                        Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                Toast.makeText(activity.getApplicationContext(),
                        "خطایی رخ داد، مجددا تلاش کنید",
                        Toast.LENGTH_LONG).show();
            }
        }
    }
}
