/*
 * Click listener that starts the Google sign-in flow from the register screen's sign-in client;
 * the result reaches the activity's onActivityResult with request code 9001.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.zaltenia.activities.RegisterActivity;

public class GoogleSignInClickListener implements View.OnClickListener {
    public final RegisterActivity activity;

    public GoogleSignInClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent signInIntent = activity.googleSignInClient.getSignInIntent();
        activity.startActivityForResult(signInIntent, 9001);
    }
}
