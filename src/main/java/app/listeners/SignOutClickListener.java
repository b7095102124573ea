/*
 * Dialog button handler that dismisses the dialog and signs out through the activity's
 * googleSignInClient, ignoring the returned sign-out task.
 */
package app.listeners;

import android.content.DialogInterface;

import com.zaltenia.activities.RegisterActivity;

public class SignOutClickListener implements DialogInterface.OnClickListener {
    public final RegisterActivity activity;

    public SignOutClickListener(final RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.googleSignInClient.signOut();
    }
}
