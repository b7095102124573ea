/*
 * Hosts the change-password form: old and new password fields plus a button. onCreate binds the
 * views, styles the window, creates the DigiAPI service and loads analytics into the WebView. Both
 * clicks go to ChangePasswordClickListener with this activity, told apart only by 0 for the back
 * icon and 1 for the button. oldPassword, newPassword and digiApi are public lateinit fields, so
 * another object can read them, but only after onCreate has assigned them.
 */
package com.zaltenia.activities

import android.os.Bundle
import android.webkit.WebView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView

import app.listeners.ChangePasswordClickListener
import app.bookmark.net.ApiClient
import com.zaltenia.R
import com.zaltenia.utils.Utility
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText

import api.DigiAPI

class ChangePasswordActivity : AppCompatActivity() {

    private lateinit var imgBack: AppCompatImageView

    lateinit var oldPassword: TextInputEditText

    lateinit var newPassword: TextInputEditText

    private lateinit var btnChangePassword: MaterialButton

    private lateinit var webView: WebView

    lateinit var digiApi: DigiAPI

    companion object {
        const val DEFAULT_VALUE = 0
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_password)
        imgBack = findViewById(R.id.imgBack)
        oldPassword = findViewById(R.id.oldPassword)
        newPassword = findViewById(R.id.newPassword)
        btnChangePassword = findViewById(R.id.btnChangePassword)
        webView = findViewById(R.id.webView)
        Utility.applyThemeWindowStyle(this, window)
        // Assigned before either click listener is attached, so digiApi is initialized by the time
        // any click arrives.
        digiApi = ApiClient.createService(DigiAPI::class.java)
        imgBack.setOnClickListener(ChangePasswordClickListener( this, DEFAULT_VALUE))
        //لود آنالیتیکس
        Utility.loadAnalyticsScript(webView)
        btnChangePassword.setOnClickListener(ChangePasswordClickListener( this, 1))
    }
}
