/*
 * The change-password screen creates one instance per button, each with its own kind. The
 * validation branch reads the two text fields, checks them in order, and only when all checks pass
 * enqueues the request with a ChangePasswordCallback that handles the reply.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.zaltenia.activities.ChangePasswordActivity;

/**
 * Kind 0 closes the screen, any other kind validates the passwords and sends the change request.
 */
public final class ChangePasswordClickListener implements View.OnClickListener {
    public final int kind;
    public final ChangePasswordActivity activity;

    public ChangePasswordClickListener(ChangePasswordActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        switch (this.kind) {
            case 0:
                activity.finish();
                break;
            default: {
                // String.valueOf turns a null getText() into the text "null", which the empty
                // checks below do not catch.
                String password = String.valueOf(activity.oldPassword.getText());
                String confirmPassword = String.valueOf(activity.newPassword.getText());
                // The checks stop at the first failure: empty first field, then empty second
                // field, then unequal values, each with its own toast. Example: "abc" and "" stops
                // at the second check.
                if (password.equals("")) {
                    Toast.makeText(activity.getApplicationContext(),
                            "\u0644\u0637\u0641\u0627 \u06cc\u06a9 \u06af\u0630\u0631\u0648\u0627\u0698\u0647 \u0628\u0631\u0627\u06cc \u062e\u0648\u062f \u0627\u0646\u062a\u062e\u0627\u0628 \u06a9\u0646\u06cc\u062f",
                            Toast.LENGTH_LONG).show();
                } else if (confirmPassword.equals("")) {
                    Toast.makeText(activity.getApplicationContext(),
                            "\u0644\u0637\u0641\u0627 \u0641\u06cc\u0644\u062f \u062a\u06a9\u0631\u0627\u0631 \u06af\u0630\u0648\u0627\u0698\u0647 \u0631\u0627 \u067e\u0631 \u06a9\u0646\u06cc\u062f",
                            Toast.LENGTH_LONG).show();
                } else if (!password.equals(confirmPassword)) {
                    Toast.makeText(activity.getApplicationContext(),
                            "\u06af\u0630\u0631\u0648\u0627\u0698\u0647 \u0647\u0627 \u0645\u063a\u0627\u06cc\u0631\u062a \u062f\u0627\u0631\u062f",
                            Toast.LENGTH_LONG).show();
                } else {
                    // Only the first field's text is sent, and at this point it equals the second.
                    // The call is asynchronous, so the click returns at once.
                    activity.digiApi.changePassword(password).enqueue(new ChangePasswordCallback(activity));
                }
                break;
            }
        }
    }
}
