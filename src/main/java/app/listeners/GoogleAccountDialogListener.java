/*
 * Dialog button handler used after Google sign-in. It closes the login screen and opens
 * CompleteRegistrationActivity, passing the account's email and ID token as the extras "userEmail"
 * and "googleIdToken".
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import com.zaltenia.activities.CompleteRegistrationActivity;
import com.zaltenia.activities.LoginActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class GoogleAccountDialogListener implements DialogInterface.OnClickListener {
    public final LoginActivity activity;
    public final GoogleSignInAccount account;

    public GoogleAccountDialogListener(LoginActivity activity, GoogleSignInAccount account) {
        this.activity = activity;
        this.account = account;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // finish() only schedules the close, so this activity can still start the next screen
        // afterwards.
        activity.finish();
        Intent intent = new Intent(activity, CompleteRegistrationActivity.class);
        intent.putExtra("userEmail", account.getEmail());
        // getIdToken returns null unless the sign-in options requested an ID token.
        intent.putExtra("googleIdToken", account.getIdToken());
        activity.startActivity(intent);
    }
}
