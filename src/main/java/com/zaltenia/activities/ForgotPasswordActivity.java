/*
 * Sets up the password-reset screen: it binds the back button, submit button, email field and a
 * web view, applies the window theme, passes the web view to Utility.loadAnalyticsScript, and
 * creates the DigiAPI service. Clicks go to listener classes that are given this activity, which
 * is why the views and service are public fields.
 */
package com.zaltenia.activities;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;

import api.DigiAPI;

import com.zaltenia.R;
import com.zaltenia.utils.Utility;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import app.listeners.ForgotPasswordClickListener;
import app.listeners.ForgotPasswordCloseListener;

import app.bookmark.net.ApiClient;

public class ForgotPasswordActivity extends AppCompatActivity {

    public TextInputEditText emailInput;
    public MaterialButton submitButton;
    public AppCompatImageView backButton;
    public DigiAPI digiAPI;
    public AlertDialog progressDialog;
    public WebView webView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558442);
        backButton = ((AppCompatImageView) findViewById(R.id.button_back));
        submitButton = ((MaterialButton) findViewById(R.id.kBtnSubmit));
        emailInput = ((TextInputEditText) findViewById(R.id.kInputForgotPasswordEmail));
        webView = ((WebView) findViewById(R.id.google_analytics_iframe));
        Utility.applyThemeWindowStyle(this, getWindow());
        Utility.loadAnalyticsScript(webView);
        // Created before the click listeners are attached, so a listener that reads digiAPI from
        // this activity finds it set.
        digiAPI = ApiClient.createService(DigiAPI.class);
        // Back and submit handlers each receive the activity itself rather than individual views.
        backButton.setOnClickListener(new ForgotPasswordCloseListener(this));
        submitButton.setOnClickListener(new ForgotPasswordClickListener(this));
    }




}
