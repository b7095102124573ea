/*
 * Runs the login screen. onCreate sizes the header, asks for storage permission, builds a Google
 * sign-in client and wires the login, secondary and Google buttons to listeners that each receive
 * this activity. The Google flow returns through onActivityResult, which opens progressDialog and
 * passes the account to authenticateWithGoogle; that method sends the ID token and email to the
 * server and handles the reply by HTTP status. A successful reply goes to handleLoginResponse,
 * which writes the session into preferences through G and starts a data sync whose result goes to
 * LoginResponseCallback. digiApi and progressDialog are shared fields, so both must be set before
 * any request callback uses them.
 */
package com.zaltenia.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import app.bookmark.net.ApiClient;
import app.listeners.ForgotPasswordClickListener2;
import app.listeners.GoogleAccountDialogListener;
import app.listeners.GoogleSignInClickListener2;
import app.listeners.LoginClickListener;
import app.listeners.LoginResponseCallback;
import app.listeners.LogoutDialogListener;

import com.zaltenia.R;
import com.zaltenia.activities.utils.RuntimePermissionsActivity;
import com.zaltenia.application.G;
import com.zaltenia.utils.Utility;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.wiadevelopers.digilibrary.googleSignIn.GoogleSignInButton;

import api.DigiAPI;

import responses.AuthResponse;
import responses.ErrorResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends RuntimePermissionsActivity {
    public DigiAPI digiApi;
    /**
     * Passed to syncUserData in handleLoginResponse; starts at 1.
     */
    public int authType = 1;

    public WebView webView;
    public View headerView;
    public GoogleSignInButton googleSignInButton;
    public MaterialButton secondaryButton;
    public MaterialButton primaryButton;
    /**
     * Reassigned at each step: an empty dialog while the Google login runs, then a loading dialog
     * during the sync.
     */
    public AlertDialog progressDialog;
    public TextInputEditText emailInput;
    public TextInputEditText passwordInput;

    public GoogleSignInClient googleSignInClient;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        googleSignInButton = findViewById(R.id.btnSignInWithGoogle);
        secondaryButton = findViewById(R.id.btnToggleLogin);
        primaryButton = findViewById(R.id.btnLogin);
        emailInput = findViewById(R.id.edtUsername);
        passwordInput = findViewById(R.id.edtPassword);
        headerView = findViewById(R.id.loginPagePart);
        webView = findViewById(R.id.webView);
        Utility.loadAnalyticsScript(webView);
        // The header height is 85/731 of the screen height in dp, e.g. 85 on a 731 dp screen or
        // 170 on a 1462 dp screen, and the result goes through Utility.scaleDensity before it is
        // set.
        headerView.getLayoutParams().height = (int) Utility.scaleDensity(G.screenHeightDp * 85f / 731f, this);
        // The permission dialog appears only when read access is not yet granted, and 30 is passed
        // along with the message.
        if (ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            Utility.showStoragePermissionDialog(this, "برای دانلود صفحات نشان شده نیاز به دسترسی خواندن و نوشتن از حافظه هست", 30);
        }

        Utility.applyThemeWindowStyle(this, getWindow());
        digiApi = ApiClient.createService(DigiAPI.class);
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                .requestServerAuthCode("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .build();

        googleSignInClient = GoogleSignIn.getClient(this, gso);
        // Signing out of the fresh client drops any Google account kept from an earlier sign-in,
        // so the next sign-in is not tied to it.
        googleSignInClient.signOut();

        primaryButton.setOnClickListener(new LoginClickListener(this));
        secondaryButton.setOnClickListener(new ForgotPasswordClickListener2(this));
        googleSignInButton.setOnClickListener(new GoogleSignInClickListener2(this));
    }

    @Override
    public void onPermissionGranted(int resCode) {

    }

    @Override
    public void onPermissionDenied(int resCode) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result of the Google sign-in flow.
        if (requestCode == 9001) {
            // getResult throws ApiException when sign-in did not succeed; status 12500 gets its
            // own toast, and every other status is only logged.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);

            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                String getGoogleAuthCode = account.getServerAuthCode();
                // The dialog is created before the request, so the callbacks in
                // authenticateWithGoogle have one to dismiss.
                progressDialog = Utility.createEmptyDialog(this);
                authenticateWithGoogle(account);
            } catch (ApiException e) {
                if (e.getStatusCode() == 12500){
                    Toast.makeText(getApplicationContext(), "لطفا نسخه گوگل پلی خود را به روز رسانی کنید", Toast.LENGTH_SHORT).show();
                } else {
                    Log.w("thisIsTagsss", "Google sign in failed", e);
                }

            }
        }
    }



    public final void authenticateWithGoogle(GoogleSignInAccount account) {
        // Sends the ID token and email; the callback also keeps using the account for the 403
        // dialog.
        Call<AuthResponse> call = digiApi.googleLogin(account.getIdToken(), account.getEmail());
        Log.i("thisIsTagsss", account.getEmail());

        call.enqueue(new Callback<AuthResponse>() {
            @Override
            public void onFailure(Call<AuthResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "خطا در برقراری ارتباط", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<AuthResponse> call, Response<AuthResponse> response) {
                // The dialog is dismissed before any branch runs, so every outcome ends the wait.
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    Bundle params = new Bundle();
                    // A login event tagged with method google goes to Firebase Analytics before
                    // the session is stored.
                    params.putString("method", "google");
                    G.firebaseAnalytics.logEvent("login", params);
                    handleLoginResponse(LoginActivity.this, response);
                }
                else if (response.raw().code() == 500 || response.raw().code() == 502) {
                    Toast.makeText(getApplicationContext(), "اشکال در ارتباط با سرور!", Toast.LENGTH_LONG).show();
                } else if (response.raw().code() == 401) {
                    G.logout(LoginActivity.this);
                } else if (response.raw().code() == 403) {
                    MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(LoginActivity.this, 2131886851);
                    dialog.setTitle("حساب کاربری یافت نشد");
                    dialog.setMessage("حساب کاربری با ایمیل\n" + account.getEmail() + "\nیافت نشد، آیا مایل به ثبت نام هستید؟");
                    dialog.setCancelable(false);
                    dialog.setPositiveButton("بله", new GoogleAccountDialogListener(LoginActivity.this, account));
                    dialog.setNegativeButton("خیر", new LogoutDialogListener(LoginActivity.this));
                    dialog.show();
                } else {
                    // Other codes show the server's message from the JSON error body; if the body
                    // cannot be read or parsed, the failure is logged and a generic server-error
                    // toast is shown.
                    try {
                        ErrorResponse errorResponse = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
                        Toast.makeText(getApplicationContext(), errorResponse.getMessage(), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Log.w("thisIsTagsss", "Google login error body unreadable", e);
                        Toast.makeText(getApplicationContext(), "اشکال در ارتباط با سرور!", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

    }

    /**
     * Stores the signed-in user's session and starts syncing the user's data.
     */
    public static void handleLoginResponse(LoginActivity loginActivity, Response<AuthResponse> response) {
        // Callers must pass only successful responses, because body(), getData() and getUser() are
        // used without null checks.
        G.setPrefString("apiToken", response.body().getData().getToken());
        G.setPrefBoolean("isUserLogin", true);
        G.setPrefInt("userId", response.body().getData().getUser().getId());
        G.setPrefString("userUsername", response.body().getData().getUser().getUsername());
        G.setPrefString("userEmail", response.body().getData().getUser().getEmail());
        G.setPrefString("userDisplayName", response.body().getData().getUser().getDisplayName());
        G.setPrefString("userAvatar", response.body().getData().getUser().getAvatar());
        // The welcome toast uses the display name that was just stored.
        Toast.makeText(loginActivity.getApplicationContext(), response.body().getData().getUser().getDisplayName() + " به اپلیکیشن نیوزلی خوش آمدید", Toast.LENGTH_LONG).show();
        // Replaces progressDialog with a loading dialog after the caller's callback has dismissed
        // the earlier one; the sync result goes to LoginResponseCallback, which is built with this
        // activity.
        loginActivity.progressDialog = Utility.createLoadingDialog(loginActivity, "در حال همگام سازی داده ها، لطفا صبر کنید");
        loginActivity.digiApi.syncUserData(loginActivity.authType).enqueue(new LoginResponseCallback(loginActivity));
    }
}
