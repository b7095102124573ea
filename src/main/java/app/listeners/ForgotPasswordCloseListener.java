/*
 * Click handler for the forgot-password screen's close control; it finishes the activity,
 * returning to the screen that launched it.
 */
package app.listeners;

import android.view.View;

import com.zaltenia.activities.ForgotPasswordActivity;

public class ForgotPasswordCloseListener implements View.OnClickListener {
    public final ForgotPasswordActivity activity;

    public ForgotPasswordCloseListener(final ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
