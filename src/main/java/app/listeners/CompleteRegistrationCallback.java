/*
 * Handles the registration-completion request for CompleteRegistrationActivity. Both outcomes
 * dismiss activity.dialog first. A success hands the response to Utility.saveLoginResponse.
 * Failures are split by HTTP status into a server toast, a logout through G.logout, or the message
 * read from the JSON error body.
 */
package app.listeners;

import android.widget.Toast;

import com.zaltenia.activities.CompleteRegistrationActivity;
import com.zaltenia.application.G;
import com.zaltenia.utils.Utility;
import com.google.gson.Gson;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;
import responses.AuthResponse;
import responses.ErrorResponse;

public class CompleteRegistrationCallback implements Callback<AuthResponse>{

    private final CompleteRegistrationActivity activity;

    public CompleteRegistrationCallback(CompleteRegistrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<AuthResponse> call, Throwable t) {
        activity.dialog.dismiss();

        Toast.makeText(activity.getApplicationContext(), "خطا در برقراری ارتباط", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(Call<AuthResponse> call, Response<AuthResponse> response) {
        activity.dialog.dismiss();

        if (response.isSuccessful()) {
            Utility.saveLoginResponse(activity, response);
        } else {
            int statusCode = response.raw().code();

            // 500 and 502 get a fixed toast and 401 logs the user out; any other code, such as
            // 422, reads an ErrorResponse from the error body.
            if (statusCode == 500 || statusCode == 502) {
                Toast.makeText(activity.getApplicationContext(), "اشکال در ارتباط با سرور!", Toast.LENGTH_LONG).show();
            } else if (statusCode == 401) {
                G.logout(activity);
            } else {
                try {
                    // If the body can't be read or parsed, the exception is dropped and no toast
                    // appears.
                    ErrorResponse errorResponseMessage = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);

                    Toast.makeText(activity.getApplicationContext(), errorResponseMessage.getMessage(),
                            Toast.LENGTH_LONG).show();
                } catch (Exception ignored) { }
            }
        }
    }
}
