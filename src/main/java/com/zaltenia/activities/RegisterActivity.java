/*
 * Runs the registration screen and the Google login path, then stores the returned session and
 * starts a data sync. onCreate looks up the form views, builds the API service and a Google
 * sign-in client, and gives the buttons listener objects that receive this activity. The Google
 * result comes back through onActivityResult, which opens a dialog and calls handleGoogleSignIn.
 * That method posts the ID token and email to the API. Its callback either passes the user fields
 * to G and starts syncUserData, or branches on the HTTP status. progressDialog is state shared
 * between each request and its callbacks.
 */
package com.zaltenia.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.zaltenia.R;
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
import app.listeners.CompleteRegistrationClickListener;
import app.listeners.GoogleSignInClickListener;
import app.listeners.RegisterClickListener;
import app.listeners.RegisterSyncCallback;
import app.listeners.SignOutClickListener;
import responses.AuthResponse;
import responses.ErrorResponse;
import app.bookmark.net.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterActivity extends AppCompatActivity {
    public MaterialButton registerButton;
    public GoogleSignInButton googleSignInButton;
    public TextInputEditText displayNameInput;
    public TextInputEditText usernameInput;
    public TextInputEditText emailInput;
    public TextInputEditText passwordInput;
    public TextInputEditText confirmPasswordInput;
    /**
     * Only read when requesting the data sync after a Google login, where it is sent unchanged.
     */
    public int userType = 1;
    public DigiAPI apiService;
    /**
     * A dialog is created before each request and dismissed in the callbacks, so this must be
     * non-null by the time they run.
     */
    public AlertDialog progressDialog;
    public WebView webView;
    public GoogleSignInClient googleSignInClient;

    /**
     * Uses the application context, so the toast is not tied to this activity's window.
     */
    public static void showToast(@NonNull RegisterActivity activity, String message) {
        Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Precondition: progressDialog must already be set, because both callbacks call dismiss on it
     * without a null check; onActivityResult sets it just before calling. The request is
     * asynchronous, so this method returns at once.
     */
    public final void handleGoogleSignIn(@NonNull GoogleSignInAccount account) {
        Call<AuthResponse> call = apiService.loginWithGoogle(account.getIdToken(), account.getEmail());
        Log.i("thisIsTagsss",account.getEmail());
        call.enqueue(new Callback<AuthResponse>() {
            @Override
            public void onResponse(@NonNull Call<AuthResponse> call, @NonNull Response<AuthResponse> response) {
                // Dismissed first, so the dialog closes whichever branch follows.
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    Bundle params = new Bundle();
                    params.putString("method", "google");
                    G.firebaseAnalytics.logEvent("sign_up", params);
                    // Each line re-reads response.body().getData(), so a successful response with
                    // an empty body or missing data would throw here.
                    G.setPrefString("apiToken", response.body().getData().getToken());
                    G.setPrefBoolean("isUserLogin", true);
                    G.setPrefInt("userId", response.body().getData().getUser().getId());
                    G.setPrefString("userUsername", response.body().getData().getUser().getUsername());
                    G.setPrefString("userEmail", response.body().getData().getUser().getEmail());
                    G.setPrefString("userDisplayName", response.body().getData().getUser().getDisplayName());
                    G.setPrefString("userAvatar", response.body().getData().getUser().getAvatar());
                    Toast.makeText(getApplicationContext(), response.body().getData().getUser().getDisplayName() + " به اپلیکیشن نمونه خوش آمدید", Toast.LENGTH_LONG).show();
                    // A new dialog replaces the dismissed one in the same field while the sync
                    // runs; RegisterSyncCallback receives this activity.
                    progressDialog = Utility.createLoadingDialog(RegisterActivity.this, "در حال همگام سازی داده ها، لطفا صبر کنید");
                    apiService.syncUserData(userType).enqueue(new RegisterSyncCallback(RegisterActivity.this));
                } else {
                    // Reached only for unsuccessful responses. 500 and 502 share one message, 401
                    // passes the activity to G.logout, 403 asks whether to register, and every
                    // other code falls to the default branch.
                    switch (response.code()) {
                        case 500:
                        case 502:
                            Toast.makeText(getApplicationContext(), "اشکال در ارتباط با سرور!", Toast.LENGTH_LONG).show();
                            break;
                        case 401:
                            G.logout(RegisterActivity.this);
                            break;
                        case 403:
                            // Account not found: offer to register with the Google account
                            AlertDialog.Builder dialog = new MaterialAlertDialogBuilder(RegisterActivity.this, R.style.ThemeOverlay_MaterialComponents_Dialog_Alert_Bridge);
                            dialog.setTitle("حساب کاربری یافت نشد");
                            dialog.setMessage("حساب کاربری با ایمیل\n" + account.getEmail() + "\nیافت نشد، آیا مایل به ثبت نام هستید؟");
                            dialog.setCancelable(false);
                            dialog.setPositiveButton("بله", new CompleteRegistrationClickListener(RegisterActivity.this, account));
                            dialog.setNegativeButton("خیر", new SignOutClickListener(RegisterActivity.this));
                            dialog.show();
                            break;
                        default:
                            try {
                                // If the body cannot be parsed, the exception is logged and a
                                // generic message is shown.
                                ErrorResponse res = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
                                Toast.makeText(getApplicationContext(), res.getMessage(), Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                Log.w("thisIsTagsss", "Unreadable error body", e);
                                Toast.makeText(getApplicationContext(), "خطا در برقراری ارتباط", Toast.LENGTH_LONG).show();
                            }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<AuthResponse> call, @NonNull Throwable throwable) {
                // Covers network errors and exceptions, where there is no HTTP status to branch
                // on.
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "خطا در برقراری ارتباط", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the Google sign-in intent
        if (requestCode == 9001) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when the intent carries a failed status, so the
                // dialog and the server call run only when a real account was returned.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                account.getServerAuthCode();
                progressDialog = Utility.createEmptyDialog(this);
                handleGoogleSignIn(account);
            } catch (ApiException e) {
                // Sign-in failed status
                if (e.getStatusCode() == 12500)
                    Toast.makeText(getApplicationContext(), "لطفا نسخه گوگل پلی خود را به روز رسانی کنید", Toast.LENGTH_SHORT).show();
                else Log.w("thisIsTagsss", "Google sign in failed", e);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        displayNameInput = findViewById(R.id.tietRegisterDisplayName);
        usernameInput = findViewById(R.id.tietRegisterUsername);
        emailInput = findViewById(R.id.tietRegisterEmail);
        passwordInput = findViewById(R.id.tietRegisterPassword);
        confirmPasswordInput = findViewById(R.id.tietRegisterRePassword);
        registerButton = findViewById(R.id.mbRegister);
        googleSignInButton = findViewById(R.id.ggsiRegister);
        webView = findViewById(2131362651);
        // Runs after the view lookups because the analytics script is loaded into the webView
        // found just above.
        Utility.applyThemeWindowStyle(this, getWindow());
        Utility.loadAnalyticsScript(webView);
        // Must exist before the listeners below are attached, since the Google path uses it in
        // handleGoogleSignIn.
        apiService = ApiClient.createService(DigiAPI.class);

        Math.random();

        GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                        .requestServerAuthCode("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                                .requestEmail()
                                        .build();
        // Signing out right after creating the client clears any Google account left signed in, so
        // the next sign-in starts fresh.
        googleSignInClient = GoogleSignIn.getClient(this, googleSignInOptions);
        googleSignInClient.signOut();

        // The listeners get the activity itself and are attached last, once the fields above are
        // set.
        registerButton.setOnClickListener(new RegisterClickListener(this));
        googleSignInButton.setOnClickListener(new GoogleSignInClickListener(this));
    }
}
