/*
 * Submit handler for the complete-registration form. It validates the display name, the username
 * and both password fields, and shows every error at once on the matching layouts. Only when all
 * four pass does it open a dialog and send completeRegistration, handled by
 * CompleteRegistrationCallback.
 */
package app.listeners;

import android.view.View;

import com.zaltenia.activities.CompleteRegistrationActivity;
import com.zaltenia.utils.Utility;

public class SubmitRegistrationListener implements View.OnClickListener {
    public final CompleteRegistrationActivity activity;

    public SubmitRegistrationListener(final CompleteRegistrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String displayNameError = null;
        if (activity.displayNameInput.getText().toString().length() == 0) {
            displayNameError = "لطفا نام نمایشی خود را انتخاب کنید";
        }
        // The username is lowercased only for validation; the request below sends the field text
        // as typed.
        String usernameError = CompleteRegistrationActivity.validateUsername(activity, activity.usernameInput.getText().toString().toLowerCase());
        String passwordError = CompleteRegistrationActivity.validatePassword(activity, activity.passwordInput.getText().toString());
        String passwordRepeatError = CompleteRegistrationActivity.validatePassword(activity, activity.passwordRepeatInput.getText().toString());

        // All four setError calls run before the gate, so a null result clears an error left from
        // an earlier attempt.
        activity.displayNameLayout.setError(displayNameError);
        activity.usernameLayout.setError(usernameError);
        activity.passwordLayout.setError(passwordError);
        activity.passwordRepeatLayout.setError(passwordRepeatError);

        if (displayNameError == null && usernameError == null && passwordError == null && passwordRepeatError == null) {
            activity.dialog = Utility.createEmptyDialog(activity);

            activity.apiService.completeRegistration(activity.googleIdToken,
                            activity.displayNameInput.getText().toString(),
                            activity.userEmail,
                            activity.usernameInput.getText().toString(),
                            activity.passwordInput.getText().toString())
                    .enqueue(new CompleteRegistrationCallback(activity));
        }
    }
}
