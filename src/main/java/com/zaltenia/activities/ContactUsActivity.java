/*
 * Shows a contact form with subject and message fields. onCreate binds the views, applies the
 * window theme, loads the analytics script into the WebView, creates the API service, then
 * attaches the send and back listeners, each given this activity.
 */
package com.zaltenia.activities;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.zaltenia.R;
import com.zaltenia.utils.Utility;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import app.bookmark.net.ApiClient;
import app.listeners.ContactUsBackClickListener;
import app.listeners.ContactUsSendClickListener;

import api.DigiAPI;

public class ContactUsActivity extends AppCompatActivity {

    /* Variables and ui components */
    public TextInputEditText subjectInput;
    public TextInputEditText messageInput;
    public MaterialButton sendButton;
    public DigiAPI apiService;
    public AppCompatImageView backButton;
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        subjectInput = findViewById(R.id.contact_subject);
        messageInput = findViewById(R.id.contact_description);
        sendButton = findViewById(R.id.send_contact_message);
        backButton = findViewById(R.id.back_btn);
        webView = findViewById(R.id.bridge);
        Utility.applyThemeWindowStyle(this, this.getWindow());
        Utility.loadAnalyticsScript(webView);
        // The service is created once per onCreate and kept in a public field next to the two
        // inputs, where the send listener, which receives this activity, can reach them.
        apiService = ApiClient.createService(DigiAPI.class);
        sendButton.setOnClickListener(new ContactUsSendClickListener(this));
        backButton.setOnClickListener(new ContactUsBackClickListener(this));
    }
}
