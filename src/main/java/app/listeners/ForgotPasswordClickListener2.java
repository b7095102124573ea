package app.listeners;

import android.content.Intent;
import android.view.View;

import com.zaltenia.activities.ForgotPasswordActivity;
import com.zaltenia.activities.LoginActivity;

/**
 * The log-in screen's forgot-password button: opens ForgotPasswordActivity.
 */
public class ForgotPasswordClickListener2 implements View.OnClickListener {
    public final LoginActivity activity;

    public ForgotPasswordClickListener2(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, ForgotPasswordActivity.class));
    }
}
