/*
 * Handles the reply to a password change request. Success shows a fixed message and closes the
 * change-password screen, a call that gets no reply shows a fixed message, and error replies are
 * routed by HTTP status.
 */
package app.listeners;

import android.widget.Toast;

import retrofit2.Call;
import retrofit2.Callback;
import responses.ErrorResponse;
import com.zaltenia.activities.ChangePasswordActivity;
import com.zaltenia.application.G;
import com.google.gson.Gson;
import retrofit2.Response;

public final class ChangePasswordCallback implements Callback<java.lang.Object> {
    public final ChangePasswordActivity activity;

    public ChangePasswordCallback(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<java.lang.Object> call, Throwable t) {
        Toast.makeText(activity.getApplicationContext(), "\u062e\u0637\u0627 \u062f\u0631 \u0628\u0631\u0642\u0631\u0627\u0631\u06cc \u0627\u0631\u062a\u0628\u0627\u0637\u060c \u0645\u062c\u062f\u062f\u0627 \u062a\u0644\u0627\u0634 \u06a9\u0646\u06cc\u062f", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onResponse(Call<java.lang.Object> call, Response<java.lang.Object> response) {
        if (response.isSuccessful()) {
            Toast.makeText(activity.getApplicationContext(), "\u067e\u0633\u0648\u0631\u062f \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u062a\u063a\u06cc\u06cc\u0631 \u06a9\u0631\u062f", Toast.LENGTH_LONG).show();
            // Finishing only on success leaves the screen open for another try after any error.
            activity.finish();
        } else {
            // A 401 passes the activity to G.logout, 500 and 502 show a fixed server message, and
            // any other status tries to show the server's own text.
            switch (response.raw().code()) {
                case 401:
                    G.logout(activity);
                    return;
                case 500:
                case 502:
                    Toast.makeText(activity.getApplicationContext(), "\u0627\u0634\u06a9\u0627\u0644 \u062f\u0631 \u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631!", Toast.LENGTH_LONG).show();
                    return;
                default:
                    try {
                        Gson gson = new Gson();
                        // A null error body, an unreadable stream, bad JSON or a null parse result
                        // throws here and is caught without any message.
                        ErrorResponse errorResponse = gson.fromJson(response.errorBody().string(), ErrorResponse.class);
                        Toast.makeText(activity.getApplicationContext(), errorResponse.getMessage(), Toast.LENGTH_LONG).show();
                        return;
                    } catch (Exception e) {
                        return;
                    }
            }
        }
    }
}
