package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.zaltenia.activities.CompleteRegistrationActivity;

/**
 * Rechecks the password (passwordInput) after each edit, the way the submit button checks it.
 */
public class PasswordTextWatcher implements TextWatcher {
    public final CompleteRegistrationActivity activity;

    public PasswordTextWatcher(final CompleteRegistrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.passwordLayout.setError(CompleteRegistrationActivity.validatePassword(activity, activity.passwordInput.getText().toString()));
    }
}
