/*
 * Retrofit callback for a manual sign-up. A successful response logs a SIGN_UP analytics event
 * with method "manual" and hands the response to Utility.saveLoginResponse. On error, 500 and 502
 * show a fixed server toast, 401 calls G.logout, and any other status shows the message parsed
 * from the JSON error body.
 */
package app.listeners;

import android.os.Bundle;
import android.widget.Toast;

import com.zaltenia.activities.RegisterActivity;
import com.zaltenia.application.G;
import com.zaltenia.utils.Utility;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import responses.AuthResponse;
import responses.ErrorResponse;
import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

public class SignUpCallback implements Callback<AuthResponse> {

    public final RegisterActivity activity;

    public SignUpCallback(final RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<AuthResponse> call, Throwable t) {
        // A transport failure shows only a short toast and resets nothing on the activity.
        Toast.makeText(activity.getApplicationContext(), "خطا در برقراری ارتباط", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(Call<AuthResponse> call, Response<AuthResponse> response) {

        if (response.isSuccessful()) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.METHOD, "manual");
            G.firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, params);
            
            Utility.saveLoginResponse(activity, response);
        } else {
            // raw().code() is the HTTP status; for example, 422 falls to the final branch and the
            // message from its body is shown.
            int code = response.raw().code();
            if (code == 500 || code == 502) {
                Toast.makeText(activity.getApplicationContext(), "اشکال در ارتباط با سرور!", Toast.LENGTH_LONG).show();
            } else if (code == 401) {
                G.logout(activity);
            } else {
                // Any exception while reading or parsing the error body falls back to the fixed
                // server message.
                try {
                    Gson gson = new Gson();
                    ErrorResponse errorResponse;
                    // errorBody().string() consumes the body, so it can be read only once. A body
                    // that parses to JSON null leaves errorResponse null, and the getMessage call
                    // then throws into the catch.
                    errorResponse = gson.fromJson(response.errorBody().string(), ErrorResponse.class);
                    Toast.makeText(activity.getApplicationContext(), errorResponse.getMessage(), Toast.LENGTH_LONG).show();
                } catch (Exception ignored) {
                    Toast.makeText(activity.getApplicationContext(), "اشکال در ارتباط با سرور!", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
