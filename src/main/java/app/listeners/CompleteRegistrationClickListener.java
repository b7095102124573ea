/*
 * Dialog button handler that moves a Google-signed-in user from the register screen to
 * CompleteRegistrationActivity. It passes the account's email and ID token as the userEmail and
 * googleIdToken extras.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import com.zaltenia.activities.CompleteRegistrationActivity;
import com.zaltenia.activities.RegisterActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class CompleteRegistrationClickListener implements DialogInterface.OnClickListener {
    public final RegisterActivity activity;
    public final GoogleSignInAccount account;

    public CompleteRegistrationClickListener(final RegisterActivity activity, GoogleSignInAccount account) {
        this.activity = activity;
        this.account = account;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // finish() only schedules teardown, so startActivity below still runs and the register
        // screen is not left in the back stack.
        activity.finish();
        Intent intent = new Intent(activity, CompleteRegistrationActivity.class);
        intent.putExtra("userEmail", account.getEmail());
        intent.putExtra("googleIdToken", account.getIdToken());
        activity.startActivity(intent);
    }
}
