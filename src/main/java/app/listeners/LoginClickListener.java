package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.zaltenia.activities.LoginActivity;

/**
 * Log-in button: checks that the username and password are filled, then sends them to the server;
 * LoginCallback handles the answer.
 */
public class LoginClickListener implements View.OnClickListener {
    public final LoginActivity activity;

    public LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String username = activity.emailInput.getText().toString();
        String password = activity.passwordInput.getText().toString();
        if (username.equals("")) {
            Toast.makeText(activity.getApplicationContext(), "لطفا نام کاربری خود را وارد کنید", Toast.LENGTH_LONG).show();
        } else if (password.equals("")) {
            Toast.makeText(activity.getApplicationContext(), "لطفا پسورد خود را وارد کنید", Toast.LENGTH_LONG).show();
        } else {
            activity.digiApi.login(username.trim(), password).enqueue(new LoginCallback(activity));
        }
    }
}
