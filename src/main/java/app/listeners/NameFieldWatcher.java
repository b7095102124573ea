/*
 * Text watcher that validates the display-name field after each edit. It sets an error on
 * displayNameLayout when the field is empty and clears the error otherwise.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.zaltenia.activities.CompleteRegistrationActivity;

public class NameFieldWatcher implements TextWatcher {
    public final CompleteRegistrationActivity activity;

    public NameFieldWatcher(final CompleteRegistrationActivity activity) {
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
        // Passing null to setError clears any earlier error, so typing a single character removes
        // the message.
        String error = null;
        if (activity.displayNameInput.getText().toString().length() == 0) {
            error = "لطفا نام نمایشی خود را انتخاب کنید";
        }
        activity.displayNameLayout.setError(error);
    }
}
