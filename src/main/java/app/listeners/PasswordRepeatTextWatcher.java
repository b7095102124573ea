/*
 * Validates the repeated password each time it is edited and shows the first failing check as the
 * error on its text-input layout.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.zaltenia.activities.CompleteRegistrationActivity;

public class PasswordRepeatTextWatcher implements TextWatcher {

    private final CompleteRegistrationActivity activity;

    public PasswordRepeatTextWatcher(CompleteRegistrationActivity activity) {
        this.activity = activity;

    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The two fields compared as passwords are passwordRepeatInput and passwordInput, and the
        // result shows on passwordRepeatLayout. A null result clears the error.
        activity.passwordRepeatLayout.setError(findError(activity.passwordRepeatInput.getText().toString(), activity.passwordInput.getText().toString()));
    }

    /**
     * The checks run in order and the first failure wins: passwordTwo empty, then password empty,
     * then a mismatch; if all pass, the result is null. Example: "abc" with an empty passwordTwo
     * picks the first message, while "abc" and "abd" pick the mismatch message.
     */
    String findError(String password, String passwordTwo) {
        String error = null;
        if (passwordTwo.length() == 0) {
            error = "لطفا ابتدا رمز عبور خود را مشخص کنید";
        } else if(password.length() == 0){
            error = "لطفا تکرار رمز عبور خود را وارد کنید";
        } else if (!password.equals(passwordTwo)) {
            error = "عدم تطابق رمزهای عبور";
        }
        return error;
    }
}
