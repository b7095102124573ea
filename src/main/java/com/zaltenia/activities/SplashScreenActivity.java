package com.zaltenia.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.ContentLoadingProgressBar;

import com.zaltenia.R;
import com.zaltenia.utils.Utility;
import com.google.android.material.button.MaterialButton;

import api.DigiAPI;
import app.bookmark.net.ApiClient;
import app.listeners.SplashCallback;
import responses.ServerStatusResponse;

/**
 * The launcher: asks the server for its status, then opens the main screen, or the repair notice
 * while the server is under repair. On a failed request SplashCallback shows the retry button.
 */
public class SplashScreenActivity extends AppCompatActivity {
    public MaterialButton btnRetry;
    public ContentLoadingProgressBar progressBar;
    public DigiAPI digiApi;
    private boolean repairScreenOpened;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        btnRetry = findViewById(R.id.btnRetry);
        progressBar = findViewById(R.id.progressBar);
        Utility.applyThemeWindowStyle(this, getWindow());
        digiApi = ApiClient.createService(DigiAPI.class);
        btnRetry.setOnClickListener(v -> checkServer());
        checkServer();
    }

    public void checkServer() {
        btnRetry.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        digiApi.startUp().enqueue(new SplashCallback(this));
    }

    /**
     * Coming back from the repair notice (its button goes back) asks the server again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (repairScreenOpened) {
            repairScreenOpened = false;
            checkServer();
        }
    }

    public void openMainScreen() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    public void openRepairScreen(ServerStatusResponse serverStatus) {
        Intent intent = new Intent(this, ServerRepairActivity.class);
        intent.putExtra("serverStatusResponse", serverStatus);
        repairScreenOpened = true;
        startActivity(intent);
    }
}
