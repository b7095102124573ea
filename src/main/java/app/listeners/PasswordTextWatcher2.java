package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.zaltenia.activities.CompleteRegistrationActivity;

public class PasswordTextWatcher2 implements TextWatcher {

    private final CompleteRegistrationActivity activity;

    public PasswordTextWatcher2(CompleteRegistrationActivity activity) {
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
        // The two fields compared as passwords are phoneInput and emailInput, and the result shows
        // on phoneLayout. A null result clears the error.
        activity.phoneLayout.setError(findError(activity.phoneInput.getText().toString(), activity.emailInput.getText().toString()));
    }

    /**
     * Returns null only when both are non-empty and equal. The second field is checked first, so
     * its message wins when both are empty.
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
