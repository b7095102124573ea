package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.zaltenia.activities.CompleteRegistrationActivity;

/**
 * Rechecks the username (usernameInput) after each edit, the way the submit button checks it.
 */
public class UsernameTextWatcher implements TextWatcher {
    public final CompleteRegistrationActivity activity;

    public UsernameTextWatcher(final CompleteRegistrationActivity activity) {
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
        activity.usernameLayout.setError(CompleteRegistrationActivity.validateUsername(activity, activity.usernameInput.getText().toString().toLowerCase()));
    }
}
