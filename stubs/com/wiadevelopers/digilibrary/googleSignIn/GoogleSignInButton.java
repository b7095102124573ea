// Stands in for the bundled UI library com.wiadevelopers.digilibrary (not served here):
// the Google sign-in button: a button; what it does is the click listener's.
package com.wiadevelopers.digilibrary.googleSignIn;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class GoogleSignInButton extends AppCompatButton {
    public GoogleSignInButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getText().length() == 0) {
            setText("Google");
        }
    }
}
