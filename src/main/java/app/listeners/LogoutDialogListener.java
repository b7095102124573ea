/*
 * Dialog button handler on the login screen that closes the dialog and then calls signOut on the
 * activity's Google sign-in client.
 */
package app.listeners;

import android.content.DialogInterface;

import com.zaltenia.activities.LoginActivity;

public class LogoutDialogListener implements DialogInterface.OnClickListener {
    public final LoginActivity activity;

    public LogoutDialogListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // signOut runs asynchronously, and the Task it returns is not observed here.
        activity.googleSignInClient.signOut();
    }
}
