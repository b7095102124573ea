/*
 * Collects a display name, username, password and repeated password to finish a sign-up for the
 * email and Google ID token passed in the intent. onCreate binds the four input layouts and
 * fields, reads the two extras, creates the API service and shows a description that embeds the
 * email. It then attaches one watcher per field and a submit listener, each given this activity.
 * The two static validators return an error message string for bad input, or null when the input
 * is valid.
 */
package com.zaltenia.activities;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AlertDialog;

import com.zaltenia.R;
import com.zaltenia.utils.Utility;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import app.bookmark.net.ApiClient;
import app.listeners.PasswordTextWatcher;
import app.listeners.NameFieldWatcher;
import app.listeners.UsernameTextWatcher;
import app.listeners.PasswordRepeatTextWatcher;
import app.listeners.SubmitRegistrationListener;

import api.DigiAPI;

public class CompleteRegistrationActivity extends AppCompatActivity {

    public String userEmail;
    public String googleIdToken;

    public AlertDialog dialog;

    public DigiAPI apiService;

    public MaterialTextView descriptionText;

    public MaterialButton registerButton;

    public TextInputEditText displayNameInput;
    public TextInputEditText usernameInput;
    public TextInputEditText passwordInput;
    public TextInputEditText passwordRepeatInput;

    public TextInputLayout displayNameLayout;
    public TextInputLayout usernameLayout;
    public TextInputLayout passwordLayout;
    public TextInputLayout passwordRepeatLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_registration);

        descriptionText = findViewById(R.id.description_text);

        registerButton = findViewById(R.id.submit_registration);

        // Each field takes the view whose id is on its line. The id names differ from the field
        // names, so the pairs must be changed together to stay aligned.
        displayNameLayout = findViewById(R.id.username_f);
        usernameLayout = findViewById(R.id.password_f);
        passwordLayout = findViewById(R.id.email_f);
        passwordRepeatLayout = findViewById(R.id.phone_f);

        displayNameInput = findViewById(R.id.username_input);
        usernameInput = findViewById(R.id.password_input);
        passwordInput = findViewById(R.id.email_input);
        passwordRepeatInput = findViewById(R.id.phone_input);
        WebView bridge = findViewById(R.id.bridge);
        Utility.applyThemeWindowStyle(this, this.getWindow());

        // Either extra is null when absent, and a null email shows up as the text "null" in the
        // description below.
        googleIdToken = getIntent().getStringExtra("googleIdToken");
        userEmail = getIntent().getStringExtra("userEmail");

        apiService = ApiClient.createService(DigiAPI.class);

        String description = "\u0644\u0637\u0641\u0627 \u062c\u0647\u062a \u062a\u06a9\u0645\u06cc\u0644 \u062b\u0628\u062a\u200c\u0646\u0627\u0645 \u062e\u0648\u062f \u0628\u0627 \u0627\u06cc\u0645\u06cc\u0644 " + userEmail + " \u0641\u06cc\u0644\u062f\u0647\u0627\u06cc \u0632\u06cc\u0631 \u0631\u0627 \u067e\u0631 \u06a9\u0646\u06cc\u062f";

        descriptionText.setText(description);

        registerButton.setOnClickListener(new SubmitRegistrationListener(this));

        displayNameInput.addTextChangedListener(new NameFieldWatcher(this));

        usernameInput.addTextChangedListener(new UsernameTextWatcher(this));

        passwordInput.addTextChangedListener(new PasswordTextWatcher(this));

        passwordRepeatInput.addTextChangedListener(new PasswordRepeatTextWatcher(this));
    }

    // Returns an error message for an invalid username, or null when it is valid
    public static String validateUsername(CompleteRegistrationActivity activity, String username) {
        // Checks run in this order: an empty name gets one message, a name of 5 or fewer
        // characters gets another, then the first character must be a lowercase letter a–z, and
        // last no listed character may appear. For example, "ab12" fails on length, "1abcdef"
        // fails on its first character, and "abcdef" passes.
        if (username.length() == 0) {
            return "\u0644\u0637\u0641\u0627 \u0646\u0627\u0645 \u06a9\u0627\u0631\u0628\u0631\u06cc \u062e\u0648\u062f \u0631\u0627 \u0627\u0646\u062a\u062e\u0627\u0628 \u06a9\u0646\u06cc\u062f";
        } else {
            // Splitting on the empty string gives the 26 single-letter strings, one per character.
            String[] firstCharPart = "abcdefghijklmnopqrstuvwxyz".split("");
            if (username.length() > 5) {
                boolean startsWithA = false;
                for (int j = 0; j < firstCharPart.length; j++) {
                    if (username.startsWith(firstCharPart[j])) {
                        startsWithA = true;
                        break;
                    }
                }
                if (!startsWithA) {
                    return "\u0641\u0631\u0645\u062a \u0646\u0627\u0645 \u06a9\u0627\u0631\u0628\u0631\u06cc \u0627\u0634\u062a\u0628\u0627\u0647 \u0627\u0633\u062a";
                }

                boolean containsSpecialCharacter = false;

                // The string is split into single characters, and the loop below tests the entries
                // from index 1 onward with contains.
                String[] specialChars = "\u0627\u0622\u0627\u0650\u0627\u064f\u0627\u064e\u0628\u067e\u062a\u062b\u062c\u0686\u062d\u062e\u062f\u0630\u0631\u0632\u0698\u0633\u0634\u0635\u0636\u0637\u0638\u0639\u063a\u0641\u0642\u06a9\u06af\u0644\u0645\u0646\u0648\u0647\u06cc@#!~$%^&*()-+=/\\".split("");
                for (int j = 1; j < specialChars.length; j++) {
                    if (username.contains(specialChars[j])) {
                        containsSpecialCharacter = true;
                        break;
                    }
                }
                return containsSpecialCharacter ? "\u06a9\u0627\u0631\u06a9\u062a\u0631 \u063a\u06cc\u0631 \u0645\u062c\u0627\u0632 \u062f\u0631 \u0646\u0627\u0645 \u06a9\u0627\u0631\u0628\u0631\u06cc \u06cc\u0627\u0641\u062a \u0634\u062f" : null;
            } else
                return "\u0646\u0627\u0645 \u06a9\u0627\u0631\u0628\u0631\u06cc \u0628\u0627\u06cc\u062f \u0627\u0632 5 \u06a9\u0627\u0631\u0627\u06a9\u062a\u0631 \u0628\u06cc\u0634\u062a\u0631 \u0628\u0627\u0634\u062f";
        }
    }

    // Returns an error message for an invalid password, or null when it is valid
    public static String validatePassword(CompleteRegistrationActivity activity, String password) {
        // Length 8 or less is rejected, so a password needs at least 9 characters. "12345678" gets
        // the second message and "123456789" returns null, with length counted in UTF-16 chars.
        if (password.length() == 0) {
            return "\u0644\u0637\u0641\u0627 \u0631\u0645\u0632 \u0639\u0628\u0648\u0631 \u062e\u0648\u062f \u0631\u0627 \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f";
        } else if (password.length() <= 8) {
            return "\u0631\u0645\u0632 \u0639\u0628\u0648\u0631 \u0628\u0627\u06cc\u062f \u0627\u0632 8 \u06a9\u0627\u0631\u0627\u06a9\u062a\u0631 \u0628\u06cc\u0634\u062a\u0631 \u0628\u0627\u0634\u062f";
        } else {
            return null;
        }
    }
}
