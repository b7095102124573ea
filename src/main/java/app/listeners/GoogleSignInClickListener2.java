/*
 * Starts the Google sign-in flow from the login screen with the activity's client.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.zaltenia.activities.LoginActivity;

public class GoogleSignInClickListener2 implements View.OnClickListener {
    public final LoginActivity activity;

    public GoogleSignInClickListener2(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent signInIntent = activity.googleSignInClient.getSignInIntent();
        // The result returns to the login activity's onActivityResult with request code 9001.
        activity.startActivityForResult(signInIntent, 9001);
    }
}
