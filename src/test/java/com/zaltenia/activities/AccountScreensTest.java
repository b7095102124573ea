package com.zaltenia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.gson.JsonObject;
import com.squareup.picasso.PicassoProvider;
import com.yalantis.ucrop.UCrop;
import com.zaltenia.R;
import com.zaltenia.application.G;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import app.account.AccountFragment;
import app.bookmark.net.ApiClient;
import server.StubServer;

/** The account sheet and screens, used as a person would, against the stub server on a free localhost port. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("api.base.url", server.baseUrl());
        ApiClient.retrofit = null;
        Robolectric.setupContentProvider(PicassoProvider.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("api.base.url");
        ApiClient.retrofit = null;
    }

    @Test
    public void aNewUserRegistersLogsOutAndLogsBackIn() {
        RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
        register.displayNameInput.setText("سارا");
        register.usernameInput.setText("sara");
        register.emailInput.setText("sara@example.com");
        register.passwordInput.setText("sara12345");
        register.confirmPasswordInput.setText("sara12345");
        register.registerButton.performClick();
        await(register::isFinishing);
        assertEquals("sara", server.users.get(server.users.size() - 1).get("username").getAsString());
        assertEquals("سارا", text(openSheet(), R.id.display_name));

        logOut();
        assertFalse(G.isLoggedIn());
        assertEquals(View.VISIBLE, openSheet().findViewById(R.id.buttons_layout).getVisibility());

        LoginActivity login = logIn("sara", "sara12345");
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        View sheet = openSheet();
        assertEquals("سارا", text(sheet, R.id.display_name));
        assertEquals("sara@example.com", text(sheet, R.id.email));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.emailInput.setText("demo");
        login.passwordInput.setText("not-the-password");
        login.primaryButton.performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("نام کاربری یا رمز عبور اشتباه است", ShadowToast.getTextOfLatestToast());
        assertFalse(G.isLoggedIn());
        assertFalse(login.isFinishing());
    }

    @Test
    public void aRegistrationWithTooShortAPasswordIsRefusedBeforeAnyRequest() {
        int users = server.users.size();
        RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
        register.displayNameInput.setText("کوتاه");
        register.usernameInput.setText("shorty");
        register.emailInput.setText("shorty@example.com");
        register.passwordInput.setText("1234567");
        register.registerButton.performClick();
        idle();
        assertEquals("پسورد باید 8 کاراکتر یا بیشتر باشد", ShadowToast.getTextOfLatestToast());
        assertEquals(users, server.users.size());
    }

    @Test
    public void googleSignInEndsNotSignedIn() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.googleSignInButton.performClick();
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(9001, started.requestCode);

        shadowOf(login).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertNull(login.progressDialog);
        assertFalse(G.isLoggedIn());
        assertTrue(server.tokens.isEmpty());
    }

    @Test
    public void aGoogleAccountTheServerDoesNotKnowCompletesItsRegistration() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.googleSignInButton.performClick();
        // the test signs in, the way Google's sign-in screen answers
        GoogleSignInAccount account = GoogleSignInAccount.zab("{\"id\":\"7\",\"tokenId\":\"google-token\",\"email\":\"g.user@example.com\","
                + "\"expirationTime\":4102444800,\"obfuscatedIdentifier\":\"g7\",\"grantedScopes\":[]}");
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS));
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != login.progressDialog);
        clickPositive(ShadowDialog.getLatestDialog());
        idle();
        Intent started = shadowOf(login).getNextStartedActivity();
        assertEquals(CompleteRegistrationActivity.class.getName(), started.getComponent().getClassName());

        CompleteRegistrationActivity complete = Robolectric.buildActivity(CompleteRegistrationActivity.class, started).setup().get();
        complete.usernameInput.setText("ab");
        assertNotNull(complete.usernameLayout.getError());
        complete.usernameInput.setText("ali123");
        assertNull(complete.usernameLayout.getError());

        complete.displayNameInput.setText("کاربر گوگل");
        complete.usernameInput.setText("guser1");
        complete.passwordInput.setText("longpassword");
        complete.passwordRepeatInput.setText("longpassword");
        assertNull(complete.usernameLayout.getError());
        assertNull(complete.passwordRepeatLayout.getError());
        complete.registerButton.performClick();
        await(complete::isFinishing);

        JsonObject user = server.users.get(server.users.size() - 1);
        assertEquals("guser1", user.get("username").getAsString());
        assertEquals("g.user@example.com", user.get("google_id").getAsString());
        assertEquals("کاربر گوگل", G.getPrefString("userDisplayName"));
    }

    @Test
    public void forgotPasswordIsOpenedFromLogInAndSendsTheEmail() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.secondaryButton.performClick();
        Intent started = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgotPasswordActivity.class.getName(), started.getComponent().getClassName());

        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class, started).setup().get();
        forgot.emailInput.setText("demo@example.com ");
        forgot.submitButton.performClick();
        await(forgot::isFinishing);
        assertEquals("demo@example.com", server.passwordResets.get(0));
        assertEquals("لینک بازیابی رمز عبور به ایمیل شما ارسال شد", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aChangedPasswordLogsIn() {
        logIn("demo", "demo1234");
        ChangePasswordActivity change = Robolectric.setupActivity(ChangePasswordActivity.class);
        change.oldPassword.setText("fresh-pass-1");
        change.newPassword.setText("fresh-pass-1");
        change.findViewById(R.id.btnChangePassword).performClick();
        await(change::isFinishing);

        logOut();
        assertEquals(Activity.RESULT_OK, shadowOf(logIn("demo", "fresh-pass-1")).getResultCode());
    }

    @Test
    public void aNewDisplayNameAndAvatarReachTheServerAndTheSheet() throws Exception {
        logIn("demo", "demo1234");
        String oldAvatar = G.getPrefString("userAvatar");
        ProfileActivity profile = Robolectric.setupActivity(ProfileActivity.class);
        profile.edtDisplayName.setText("نام تازه");

        profile.btnSelectImage.performClick();
        profile.getDialog().findViewById(R.id.selectCameraOrGalleryTxtGallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(35, pick.requestCode);
        File picked = new File(profile.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // the cropper's answer (the uCrop stand-in opens no screen)
        profile.onActivityResult(54, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(picked)));
        assertNotNull(profile.getAvatarBase64());

        profile.txtSave.performClick();
        await(profile::isFinishing);
        JsonObject demo = server.users.get(0);
        assertEquals("نام تازه", demo.get("display_name").getAsString());
        assertNotEquals(oldAvatar, G.getPrefString("userAvatar"));
        assertTrue(G.getPrefString("userAvatar").endsWith(demo.get("avatar").getAsString().replace("{host}", "")));
        assertEquals("نام تازه", text(openSheet(), R.id.display_name));
    }

    @Test
    public void theCameraWritesThePhotoThroughTheAppsFileProvider() {
        ProfileActivity profile = Robolectric.setupActivity(ProfileActivity.class);
        // with no camera app, the choice only closes the dialog
        profile.btnSelectImage.performClick();
        profile.getDialog().findViewById(R.id.selectCameraOrGalleryTxtCamera).performClick();
        assertNull(shadowOf(profile).getNextStartedActivityForResult());

        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Capture";
        shadowOf(profile.getPackageManager()).addResolveInfoForIntent(new Intent("android.media.action.IMAGE_CAPTURE"), camera);

        profile.btnSelectImage.performClick();
        profile.getDialog().findViewById(R.id.selectCameraOrGalleryTxtCamera).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(123, capture.requestCode);
        Uri output = capture.intent.getParcelableExtra("output");
        assertEquals("content", output.getScheme());
        assertEquals(profile.getPackageName() + ".fileprovider", output.getAuthority());
        assertTrue(new File(profile.currentPhotoPath).exists());
    }

    @Test
    public void logOutClearsTheUserAndTheBookmarks() {
        logIn("demo", "demo1234");
        assertEquals(2, bookmarkCount());

        logOut();
        assertFalse(G.isLoggedIn());
        assertNull(G.getPrefString("userUsername"));
        assertEquals(0, bookmarkCount());
    }

    @Test
    public void theSheetsEntriesOpenTheirScreens() {
        MainActivity host = Robolectric.setupActivity(MainActivity.class);
        AccountFragment sheet = openSheet(host);
        int[] ids = {R.id.btnLogin, R.id.btnRegister, R.id.profile_info_layout, R.id.bookmarked_posts_layout, R.id.settings_layout,
                R.id.about_us_layout, R.id.contact_us_layout, R.id.privacy_policy_layout, R.id.telegram_image};
        Class<?>[] screens = {LoginActivity.class, RegisterActivity.class, ProfileActivity.class, BookmarkedActivity.class,
                SettingsActivity.class, AboutUsActivity.class, ContactUsActivity.class, PrivacyPolicyActivity.class, null};
        View[] entries = new View[ids.length];
        for (int i = 0; i < ids.length; i++) entries[i] = sheet.getView().findViewById(ids[i]);
        for (int i = 0; i < ids.length; i++) {
            entries[i].performClick();
            Intent started = shadowOf(host).getNextStartedActivity();
            if (screens[i] == null) assertEquals("https://t.me/ExampleNews", started.getDataString());
            else assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }

    // ---- as a person does it ----

    private LoginActivity logIn(String username, String password) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.emailInput.setText(username);
        login.passwordInput.setText(password);
        login.primaryButton.performClick();
        await(login::isFinishing);
        assertTrue(G.isLoggedIn());
        return login;
    }

    /** Profile, log out, yes, then the app's "you are logged out" notice. */
    private void logOut() {
        ProfileActivity profile = Robolectric.setupActivity(ProfileActivity.class);
        profile.btnLogout.performClick();
        clickPositive(ShadowDialog.getLatestDialog());
        idle();
        clickPositive(ShadowDialog.getLatestDialog());
        idle();
    }

    private View openSheet() {
        return openSheet(Robolectric.setupActivity(MainActivity.class)).getView();
    }

    /** The main screen's profile button opens the account sheet. */
    private static AccountFragment openSheet(MainActivity main) {
        idle();
        main.findViewById(R.id.profileImage).performClick();
        idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof AccountFragment) return (AccountFragment) f;
        throw new AssertionError("no account sheet");
    }

    private int bookmarkCount() {
        try (Cursor c = G.dbHelper.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM tblBookmarked", null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    private static void clickPositive(Dialog dialog) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the server answers on OkHttp's threads). */
    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
