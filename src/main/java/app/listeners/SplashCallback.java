/*
 * Handles the splash screen's startup call. A successful reply goes to the main screen and a 503
 * goes to the repair screen; every other outcome stays on the splash with a message, and a network
 * failure also replaces the progress bar with the retry button.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import androidx.core.widget.ContentLoadingProgressBar;

import com.zaltenia.R;
import com.zaltenia.activities.SplashScreenActivity;
import com.zaltenia.application.G;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;

import kotlin.jvm.internal.Intrinsics;
import okhttp3.ResponseBody;
import responses.ContactUsResponse;
import responses.ServerStatusResponse;
import responses.ErrorResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SplashCallback implements Callback<ContactUsResponse> {
    public final SplashScreenActivity activity;

    public SplashCallback(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ContactUsResponse> call, Response<ContactUsResponse> response) {
        // A null call or response throws here, before any branch runs.
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        if (response.isSuccessful()) {
            // A successful response records the preference flag and leaves the splash.
            G.setPrefBoolean("isBrimevioInit", true);
            this.activity.openMainScreen();
        } else if (response.code() == 503) {
            // 503 means the server is under repair; its body is the status the repair screen shows.
            this.activity.openRepairScreen(new Gson().fromJson(response.errorBody().charStream(), ServerStatusResponse.class));
        } else if (response.code() != 500 && response.code() != 502) {
            // Codes other than 500, 502 and 503, such as 400 or 404, are read as a JSON
            // ErrorResponse whose message is shown.
            Gson gson = new Gson();

            ResponseBody errorBody = response.errorBody();
            // A missing error body throws here instead of showing a message.
            Intrinsics.checkNotNull(errorBody);
            ErrorResponse error = gson.fromJson(errorBody.charStream(), ErrorResponse.class);
            Toast.makeText(this.activity.getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            // 502 fails both the 503 test and the neither-500-nor-502 test, so it ends here with
            // the fixed server message, as 500 does.
            Toast.makeText(this.activity.getApplicationContext(),
                    "\u0627\u0634\u06a9\u0627\u0644 \u062f\u0631 \u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631!",
                    Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onFailure(Call<ContactUsResponse> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        // A network failure keeps the splash screen, showing the retry button in place of the
        // progress bar.
        Toast.makeText(this.activity.getApplicationContext(),
                "\u062e\u0637\u0627 \u062f\u0631 \u062f\u0631\u06cc\u0627\u0641\u062a \u062f\u0627\u062f\u0647\u060c \u0645\u062c\u062f\u062f\u0627 \u062a\u0644\u0627\u0634 \u06a9\u0646\u06cc\u062f",
                Toast.LENGTH_LONG).show();
        ((MaterialButton) this.activity.findViewById(R.id.btnRetry)).setVisibility(View.VISIBLE);
        ((ContentLoadingProgressBar) this.activity.findViewById(R.id.progressBar)).setVisibility(View.GONE);
    }
}
