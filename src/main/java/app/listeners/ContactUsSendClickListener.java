/*
 * Validates the contact form and sends it. An empty subject or message gets a toast and no
 * request; otherwise the subject and message go to sendContactMessage while a progress dialog is
 * shown.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.zaltenia.activities.ContactUsActivity;
import com.zaltenia.utils.Utility;

import retrofit2.Call;
import responses.ContactUsResponse;

public class ContactUsSendClickListener implements View.OnClickListener {

    private final ContactUsActivity activity;

    public ContactUsSendClickListener(ContactUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The checks compare against the exact empty string, so whitespace-only input passes and
        // is sent as typed; the subject is checked before the message.
        if (activity.subjectInput.getText().toString().equals("")) {
            Toast.makeText(activity.getApplicationContext(), "لطفا عنوان خود را وارد کنید", Toast.LENGTH_SHORT).show();
        } else if (activity.messageInput.getText().toString().equals("")) {
            Toast.makeText(activity.getApplicationContext(), "لطفا متن خود را وارد کنید", Toast.LENGTH_SHORT).show();
        } else {
            String subject = activity.subjectInput.getText().toString();
            String message = activity.messageInput.getText().toString();
            Call<ContactUsResponse> call = activity.apiService.sendContactMessage(subject, message);
            AlertDialog dialog = Utility.createProgressDialog(activity);
            // The progress dialog is handed to ContactUsCallback along with the activity.
            call.enqueue(new ContactUsCallback(activity, dialog));
        }
    }
}
