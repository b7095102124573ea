/*
 * Builds a contact form with email, subject and message fields inside the menu layout, recolours
 * it for night mode, and gives all three fields to a ContactSubmitClickListener on the send
 * button. sendMessage shows a progress dialog and enqueues the contact request through ApiClient,
 * handing the activity and the dialog to ContactResponseCallback.
 */
package com.zaltenia.activities;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.zaltenia.R;
import com.zaltenia.api.ApiClient;
import com.zaltenia.dialogs.Analytics;
import com.zaltenia.widgets.PersianEditText;
import com.zaltenia.widgets.TextViewWithImage;

public class ContactActivity extends MainActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.trackScreen("ارتباط با ما");

        View contentView = inflateMenuView(R.layout.fragment_contact);

        PersianEditText emailEt = (PersianEditText) contentView.findViewById(R.id.fragment_contact_email);
        PersianEditText subjectEt = (PersianEditText) contentView.findViewById(R.id.fragment_contact_subject);
        PersianEditText contentEt = (PersianEditText) contentView.findViewById(R.id.fragment_contact_content);
        TextViewWithImage sendButton = (TextViewWithImage) contentView.findViewById(R.id.fragment_contact_send);

        // Only night mode changes colours here; otherwise the layout's own colours stay.
        if (SettingsActivity.isNightMode(getApplicationContext())) {
            contentView.setBackgroundColor(Color.BLACK);
            emailEt.setTextColor(Color.WHITE);
            emailEt.setHintTextColor(getResources().getColor(R.color.item_details));
            subjectEt.setTextColor(Color.WHITE);
            subjectEt.setHintTextColor(getResources().getColor(R.color.item_details));
            contentEt.setTextColor(Color.WHITE);
            contentEt.setHintTextColor(getResources().getColor(R.color.item_details));
        }

        sendButton.setOnClickListener(new ContactSubmitClickListener(this, emailEt, subjectEt, contentEt));
    }

    private void sendMessage(String uid, String title, String text) {
        // The final true makes the dialog indeterminate, since no progress amount is known while
        // the request runs.
        ProgressDialog progress = ProgressDialog.show(ContactActivity.this, getResources().getString(R.string.app_name), "لطفا منتظر بمانید...", true);
        // The request is asynchronous and this method returns at once, so the dialog goes to the
        // callback along with the activity for the response handling.
        ApiClient.getService().sendContactMessage(uid, title, text).enqueue(new ContactResponseCallback(this, progress));
    }
}
