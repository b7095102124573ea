package app.listeners;

import android.view.View;
import android.widget.Toast;

import androidx.core.widget.ContentLoadingProgressBar;

import com.zaltenia.R$id;
import com.zaltenia.activities.SplashScreenActivity;
import com.zaltenia.application.G;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;

import http.HttpCall;
import http.HttpCallback;
import network.ResponseContent;
import responses.ContactUsResponse;
import responses.ErrorResponse;
import retrofit2.Response;
import runtime.NullChecks;

public final class SplashCallback implements HttpCallback<ContactUsResponse> {
    public final SplashScreenActivity activity;

    public SplashCallback(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(HttpCall<ContactUsResponse> call, Response<ContactUsResponse> response) {
        NullChecks.checkParameterIsNotNull(call, "call");
        NullChecks.checkParameterIsNotNull(response, "response");
        if (response.isSuccessful()) {
            // A successful response only records the preference flag; no toast is shown.
            G.setPrefBoolean("isBrimevioInit", true);
        } else if (response.rawResponse.code != 500 && response.rawResponse.code != 502) {
            Gson gson = new Gson();

            ResponseContent errorBody = response.errorBody;
            // Throws when the failed response has no error body.
            NullChecks.checkNotNull(errorBody);
            // The error body must be JSON matching ErrorResponse for its message to be shown.
            ErrorResponse error = gson.fromJson(errorBody.asString(), ErrorResponse.class);
            Toast.makeText(this.activity.getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this.activity.getApplicationContext(),
                    "\u0627\u0634\u06a9\u0627\u0644 \u062f\u0631 \u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631!",
                    Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onFailure(HttpCall<ContactUsResponse> call, Throwable t) {
        NullChecks.checkParameterIsNotNull(call, "call");
        NullChecks.checkParameterIsNotNull(t, "t");
        Toast.makeText(this.activity.getApplicationContext(),
                "\u062e\u0637\u0627 \u062f\u0631 \u062f\u0631\u06cc\u0627\u0641\u062a \u062f\u0627\u062f\u0647\u060c \u0645\u062c\u062f\u062f\u0627 \u062a\u0644\u0627\u0634 \u06a9\u0646\u06cc\u062f",
                Toast.LENGTH_LONG).show();
        ((MaterialButton) this.activity.findViewById(R$id.btnRetry)).setVisibility(View.VISIBLE);
        ((ContentLoadingProgressBar) this.activity.findViewById(R$id.progressBar)).setVisibility(View.GONE);
    }
}
