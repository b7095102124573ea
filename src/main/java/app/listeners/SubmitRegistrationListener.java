package app.listeners;

import android.view.View;

import com.zaltenia.activities.CompleteRegistrationActivity;
import com.zaltenia.utils.Utility;

/**
 * Sets an error on each of the four fields and submits only when all four errors are null.
 */
public class SubmitRegistrationListener implements View.OnClickListener {
    public final CompleteRegistrationActivity activity;

    public SubmitRegistrationListener(final CompleteRegistrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String usernameError = null;
        if (activity.usernameInput.getText().toString().length() == 0) {
            usernameError = "لطفا نام نمایشی خود را انتخاب کنید";
        }
        String passwordError = CompleteRegistrationActivity.validateUsername(activity, activity.passwordInput.getText().toString().toLowerCase());
        String emailError = CompleteRegistrationActivity.validatePassword(activity, activity.emailInput.getText().toString());
        String phoneError = CompleteRegistrationActivity.validatePassword(activity, activity.phoneInput.getText().toString());

        // Every layout is set each time, and a null error clears a message left from an earlier
        // attempt.
        activity.usernameLayout.setError(usernameError);
        activity.passwordLayout.setError(passwordError);
        activity.emailLayout.setError(emailError);
        activity.phoneLayout.setError(phoneError);

        if (usernameError == null && passwordError == null && emailError == null && phoneError == null) {
            // The dialog is kept on the activity so the registration callback can close it.
            activity.dialog = Utility.createEmptyDialog(activity);

            activity.apiService.completeRegistration(activity.googleIdToken,
                            activity.usernameInput.getText().toString(),
                            activity.userEmail,
                            activity.passwordInput.getText().toString(),
                            activity.emailInput.getText().toString())
                    .enqueue(new CompleteRegistrationCallback(activity));
        }
    }
}
