/*
 * Handles the reply to a manual login request. Success logs a "login" analytics event with method
 * "manual" and passes the response to LoginActivity.handleLoginResponse, a call with no reply
 * shows a short fixed toast, and error replies are routed by HTTP status.
 */
package app.listeners;

import android.os.Bundle;
import android.widget.Toast;

import retrofit2.Call;
import retrofit2.Callback;
import responses.AuthResponse;
import responses.ErrorResponse;
import com.zaltenia.activities.LoginActivity;
import com.zaltenia.application.G;
import com.google.gson.Gson;
import retrofit2.Response;

public class LoginCallback implements Callback<AuthResponse> {
    public final LoginActivity activity;

    public LoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<AuthResponse> call, Throwable t) {
        Toast.makeText(activity.getApplicationContext(), "\u062e\u0637\u0627 \u062f\u0631 \u0628\u0631\u0642\u0631\u0627\u0631\u06cc \u0627\u0631\u062a\u0628\u0627\u0637", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(Call<AuthResponse> call, Response<AuthResponse> response) {
        if (response.isSuccessful()) {
            Bundle bundle = new Bundle();
            bundle.putString("method", "manual");
            // The event is logged before the response is handled, so it is recorded even if that
            // handling fails.
            G.firebaseAnalytics.logEvent("login", bundle);
            LoginActivity.handleLoginResponse(activity, response);
        } else {
            // A 401 passes the activity to G.logout, and 500 and 502 show a fixed server message.
            switch (response.raw().code()) {
                case 401:
                    G.logout(activity);
                    break;
                case 500:
                case 502:
                    Toast.makeText(activity.getApplicationContext(), "\u0627\u0634\u06a9\u0627\u0644 \u062f\u0631 \u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631!", Toast.LENGTH_LONG).show();
                    break;
                default:
                    // A missing or unparsable error body is caught, and then the fixed text appears.
                    try {
                        Gson gson = new Gson();
                        ErrorResponse errorResponse = gson.fromJson(
                                response.errorBody().string(), ErrorResponse.class);
                        Toast.makeText(activity.getApplicationContext(),
                                errorResponse.getMessage(), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        // Unlike the other callbacks in this package, a failed parse here shows
                        // the same fixed message used for 500 and 502 instead of showing nothing.
                        Toast.makeText(activity.getApplicationContext(), "\u0627\u0634\u06a9\u0627\u0644 \u062f\u0631 \u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631!", Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    }
}
