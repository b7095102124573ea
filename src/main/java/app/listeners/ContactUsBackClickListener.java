/*
 * Click handler that closes the contact screen by finishing ContactUsActivity.
 */
package app.listeners;

import android.view.View;

import com.zaltenia.activities.ContactUsActivity;

public class ContactUsBackClickListener implements View.OnClickListener {

    private final ContactUsActivity activity;

    public ContactUsBackClickListener(ContactUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
