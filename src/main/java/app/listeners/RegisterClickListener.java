/*
 * Checks the register form field by field and, when every check passes, sends the sign-up request,
 * with SignUpCallback handling the reply.
 */
package app.listeners;

import android.view.View;

import com.zaltenia.activities.RegisterActivity;

public class RegisterClickListener implements View.OnClickListener {
    public final RegisterActivity activity;

    public RegisterClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Checks run in a fixed order and stop at the first failure, so a click shows at most one
        // message: display name, username, email, password, then password length; only an empty
        // field fails, so a field of spaces passes.
        if (activity.displayNameInput.getText().toString().equals("")) {
            RegisterActivity.showToast(activity,
                    "\u0644\u0637\u0641\u0627 \u0646\u0627\u0645 \u0646\u0645\u0627\u06cc\u0634\u06cc \u062e\u0648\u062f \u0631\u0627 \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f");
        } else if (activity.usernameInput.getText().toString().equals("")) {
            RegisterActivity.showToast(activity,
                    "\u0644\u0637\u0641\u0627 \u0646\u0627\u0645 \u06a9\u0627\u0631\u0628\u0631\u06cc \u062e\u0648\u062f \u0631\u0627 \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f");
        } else if (activity.emailInput.getText().toString().equals("")) {
            RegisterActivity.showToast(activity,
                    "\u0644\u0637\u0641\u0627 \u0627\u06cc\u0645\u06cc\u0644 \u062e\u0648\u062f \u0631\u0627 \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f");
        } else if (activity.passwordInput.getText().toString().equals("")) {
            RegisterActivity.showToast(activity,
                    "\u0644\u0637\u0641\u0627 \u067e\u0633\u0648\u0631\u062f \u062e\u0648\u062f \u0631\u0627 \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f");
        } else if (activity.passwordInput.getText().toString().length() < 8) {
            RegisterActivity.showToast(activity,
                    "\u067e\u0633\u0648\u0631\u062f \u0628\u0627\u06cc\u062f 8 \u06a9\u0627\u0631\u0627\u06a9\u062a\u0631 \u06cc\u0627 \u0628\u06cc\u0634\u062a\u0631 \u0628\u0627\u0634\u062f");
        } else {
            String displayName = activity.displayNameInput.getText().toString();
            String username = activity.usernameInput.getText().toString();
            String email = activity.emailInput.getText().toString();
            String password = activity.passwordInput.getText().toString();

            // The API takes username, email, password, display name, which differs from the order
            // the fields are read above; the arguments must follow the API's order.
            activity.apiService.register(username, email, password, displayName).enqueue(new SignUpCallback(activity));
        }
    }
}
