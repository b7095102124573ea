/*
 * Opens an email composer when tapped. It builds an ACTION_SENDTO intent with a mailto URI for a
 * fixed recipient, then starts it through a system chooser from the held AboutActivity.
 */
package com.zaltenia.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class AboutEmailClickListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutEmailClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent i = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", "contact@mail.example", null));

        activity.startActivity(Intent.createChooser(i, "\u0627\u0631\u0633\u0627\u0644 \u0627\u06cc\u0645\u06cc\u0644"));
    }
}
