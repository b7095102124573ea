/*
 * Sends a password reset request for the typed email, or shows a toast when the field is empty.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.zaltenia.activities.ForgotPasswordActivity;
import com.zaltenia.utils.Utility;

public class ForgotPasswordClickListener implements View.OnClickListener {

    private final ForgotPasswordActivity activity;

    public ForgotPasswordClickListener(ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String email = activity.emailInput.getText().toString();

        if(email.equals("")){
            Toast.makeText(activity.getApplicationContext(),"لطفا ایمیل خود را وارد کنید",Toast.LENGTH_LONG).show();
        }else{
            // The empty check runs on the untrimmed text, so an email of only spaces passes it and
            // is sent trimmed to empty.
            String trimmedEmail = email.trim();
            (activity.progressDialog = Utility.createEmptyDialog(activity)).show();
            // The request is queued only after activity.progressDialog has been set and shown,
            // since ForgotPasswordCallback dismisses that dialog on every outcome.
            activity.digiAPI.forgotPassword(trimmedEmail).enqueue(new ForgotPasswordCallback(activity));
        }
    }
}
