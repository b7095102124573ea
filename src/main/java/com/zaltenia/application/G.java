/*
 * Sets up the app's shared state once per process in onCreate: fonts, the preferences file, the
 * bookmark database helper, screen size, the ad SDK, the downloader, analytics and remote config.
 * That state lives in static fields that the rest of the app reads directly. The static preference
 * helpers and logout use prefs and dbHelper, so they only work after onCreate has run; before that
 * they throw NullPointerException. Logout clears preferences at once but wipes the database only
 * when the user confirms the dialog.
 */
package com.zaltenia.application;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatDelegate;

import com.zaltenia.R;
import com.zaltenia.activities.SplashScreenActivity;
import com.zaltenia.utils.Utility;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import base.BaseApplication;

import db.BookmarkDatabase;

import ir.tapsell.sdk.Tapsell;

import prefs.PreferenceManager;

import support.VersionHolder;

public class G extends BaseApplication {
    public static Context appContext;
    /**
     * Screen size in density-independent pixels and physical pixels, set once in onCreate and not
     * updated on rotation.
     */
    public static float screenWidthDp;
    public static float screenHeightDp;
    public static int screenWidthPx;
    public static SharedPreferences prefs = null;
    /**
     * Reassigned by each setter, so this shared editor always refers to the most recent edit()
     * call.
     */
    public static SharedPreferences.Editor prefsEditor = null;
    public static Typeface fontIs = null;
    public static Typeface fontMobile = null;
    public static Typeface fontMobileBold = null;
    /**
     * Also used by ImageDownloadCallback to record where downloaded images were saved.
     */
    public static BookmarkDatabase dbHelper = null;
    public static GoogleAnalytics analytics;
    public static Tracker tracker;
    public static FirebaseAnalytics firebaseAnalytics;
    public static FirebaseRemoteConfig remoteConfig;

    /**
     * A missing key reads as false, -1 or null, so callers cannot tell a stored -1 or false from
     * an absent one.
     */
    public static boolean getPrefBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public static int getPrefInt(String key) {
        return prefs.getInt(key, -1);
    }

    public static String getPrefString(String key) {
        return prefs.getString(key, null);
    }

    public static boolean isLoggedIn() {
        return getPrefBoolean("isUserLogin");
    }

    /**
     * All preferences, including the login flag, are cleared and committed before the dialog
     * appears, so the user is logged out even if the dialog is never confirmed.
     */
    public static void logout(Activity activity) {
        
        prefsEditor.clear();
        prefsEditor.commit();

        String title = "اخطار";
        String message = "متاسفانه شما از برنامه خارج شدید";
        String dismisBtnTxt = "باشه";

        DialogInterface.OnClickListener onclick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                String deleteAllImages = "delete from imageUrls";
                String deleteBookmarks = "delete from tblBookmarked";
                // Removes the cached-image and bookmark rows, then closes the database.
                SQLiteDatabase db = dbHelper.getWritableDatabase();

                db.execSQL(deleteAllImages);
                db.execSQL(deleteBookmarks);
                db.close();

                // Restarts the flow at the splash screen. The current activity is not finished
                // here.
                activity.startActivity(new Intent(activity, SplashScreenActivity.class));
            }
        };

        Utility.buildAlertDialog(activity, title, message, false, dismisBtnTxt, onclick).show();
    }

    /**
     * Scales a size by screen height relative to a 731 dp reference. On an 800 dp tall screen, 100
     * becomes 800 * 100 / 731 ≈ 109.4, truncated to 109.
     */
    public static int scalePx(int pixels) {
        return (int) (screenHeightDp * pixels / 731.0F);
    }

    /**
     * Each setter takes a fresh editor and commits synchronously, so the value is on disk when the
     * call returns.
     */
    public static void setPrefBoolean(String key, boolean value) {
        prefsEditor = prefs.edit();
        prefsEditor.putBoolean(key, value);
        prefsEditor.commit();
    }

    public static void setPrefInt(String key, int value) {
        prefsEditor = prefs.edit();
        prefsEditor.putInt(key, value);
        prefsEditor.commit();
    }

    public static void setPrefString(String key, String value) {
        prefsEditor = prefs.edit();
        prefsEditor.putString(key, value);
        prefsEditor.commit();
    }

    /**
     * Creates the tracker on first use. The synchronized keyword makes concurrent first callers
     * share one instance. It depends on analytics, which onCreate sets.
     */
    public synchronized com.google.android.gms.analytics.Tracker getTracker() {
        if (tracker == null) {
            tracker = analytics.newTracker(R.xml.tracker);
        }
        return tracker;
    }

    @Override
    public void onCreate() {
        
        super.onCreate();
        // appContext must be set before the display metrics below are read through it.
        appContext = getApplicationContext();
        fontIs = Typeface.createFromAsset(getAssets(), "fonts/is.ttf");
        fontMobile = Typeface.createFromAsset(getAssets(), "fonts/is_mobile.ttf");
        fontMobileBold = Typeface.createFromAsset(getAssets(), "fonts/is_mobile_bold.ttf");
        // The preferences file name is the package name plus a fixed suffix, opened in private
        // mode (0).
        prefs = getSharedPreferences(getApplicationContext().getPackageName() + "fdfudf", 0);
        prefsEditor = prefs.edit();
        dbHelper = new BookmarkDatabase(getApplicationContext());

        PreferenceManager.PreferenceWriter.init();


        DisplayMetrics metrics = appContext.getResources().getDisplayMetrics();
        // Dividing pixels by density gives dp. For example, 1080 px at density 2.75 gives about
        // 392.7 dp.
        screenHeightDp = (metrics.heightPixels / metrics.density);
        screenWidthPx = metrics.widthPixels;
        screenWidthDp = (metrics.widthPixels / metrics.density);
        DisplayMetrics displayMetrics = appContext.getResources().getDisplayMetrics();
        int version = VersionHolder.VERSION;
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        Tapsell.initialize(this, "YOUR_TAPSELL_APP_KEY");

        // Downloads time out after 20 seconds when connecting or reading. Enabling the database
        // keeps download records across restarts. cleanUp(30) then prunes old records at each
        // start.
        PRDownloader.initialize(this, PRDownloaderConfig.newBuilder()
                .setReadTimeout(20000)
                .setConnectTimeout(20000)
                .setDatabaseEnabled(true)
                .build());
        PRDownloader.cleanUp(30);

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        analytics = GoogleAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        // Logged once per process start, not once per screen shown.
        firebaseAnalytics.logEvent("app_open", bundle);

        firebaseAnalytics.setUserProperty("market", "direct");
        // remote
        remoteConfig = FirebaseRemoteConfig.getInstance();
        // Remote config may fetch at most once a minute. Until a fetch is activated, values come
        // from the XML defaults.
        remoteConfig.setConfigSettingsAsync(new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(60L)
                .build());
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

    }
}
