package com.zaltenia.application;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.appcompat.widget.VectorEnabledTintResources;

import com.zaltenia.R;
import com.zaltenia.activities.SplashScreenActivity;
import com.zaltenia.utils.Utility;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import base.BaseApplication;

import config.RemoteConfig;
import config.RemoteConfigComponent;
import config.RemoteConfigSettings;
import config.SettingsApplyTask;

import configstore.ConfigContainer;

import core.ComponentHolder;
import core.ExecutorComponent;

import app.zaltenia.db.ZalteniaDatabase;

import httpclient.HttpClientFactory;

import ir.tapsell.sdk.Tapsell;

import app.listeners.ResultConverter;

import prefs.PreferenceManager;

import support.AppDownloadListener;
import support.VersionHolder;

import tasks.TimeoutTask;

import v4.DownloaderConfig;
import v4.Initializer;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Application class that holds process-wide statics. prefs and dbHelper stay null until onCreate
 * runs, so every static accessor depends on onCreate having run first.
 */
public class G extends BaseApplication {
    public static Context appContext;
    public static float screenWidthDp;
    public static float screenHeightDp;
    public static int screenWidthPx;
    public static SharedPreferences prefs = null;
    public static SharedPreferences.Editor prefsEditor = null;
    public static Typeface fontIs = null;
    public static Typeface fontMobile = null;
    public static Typeface fontMobileBold = null;
    public static ZalteniaDatabase dbHelper = null;
    public static GoogleAnalytics analytics;
    public static Tracker tracker;
    public static FirebaseAnalytics firebaseAnalytics;
    public static RemoteConfig remoteConfig;

    /**
     * When a key is missing, the getters return false, -1 or null.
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
     * All preferences, including the login flag, are cleared at once. The database wipe and the
     * restart at the splash screen happen only when the dialog button is pressed.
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
                SQLiteDatabase db = dbHelper.getWritableDatabase();

                db.execSQL(deleteAllImages);
                db.execSQL(deleteBookmarks);
                db.close();

                activity.startActivity(new Intent(activity, SplashScreenActivity.class));
            }
        };

        Utility.buildAlertDialog(activity, title, message, false, dismisBtnTxt, onclick).show();
    }

    /**
     * Scales a value by screen height relative to 731 dp. For example, on an 800 dp tall screen,
     * 100 becomes 800*100/731 = 109 after truncation.
     */
    public static int scalePx(int pixels) {
        return (int) (screenHeightDp * pixels / 731.0F);
    }

    /**
     * Each setter takes a fresh editor, replaces the shared prefsEditor with it and commits
     * synchronously.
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
     * Synchronized so that concurrent callers create only one tracker.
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
        appContext = getApplicationContext();
        fontIs = Typeface.createFromAsset(getAssets(), "fonts/is.ttf");
        fontMobile = Typeface.createFromAsset(getAssets(), "fonts/is_mobile.ttf");
        fontMobileBold = Typeface.createFromAsset(getAssets(), "fonts/is_mobile_bold.ttf");
        // The preferences file name is the package name plus a fixed suffix. Changing it makes all
        // stored preferences unreachable.
        prefs = getSharedPreferences(getApplicationContext().getPackageName() + "fdfudf", 0);
        prefsEditor = prefs.edit();
        dbHelper = new ZalteniaDatabase(getApplicationContext());

        PreferenceManager.PreferenceWriter.init();


        DisplayMetrics metrics = appContext.getResources().getDisplayMetrics();
        // Pixels divided by density give dp. For example, 1920 px at density 3 gives 640 dp.
        screenHeightDp = (metrics.heightPixels / metrics.density);
        screenWidthPx = metrics.widthPixels;
        screenWidthDp = (metrics.widthPixels / metrics.density);
        DisplayMetrics displayMetrics = appContext.getResources().getDisplayMetrics();
        int version = VersionHolder.VERSION;
        VectorEnabledTintResources.setCompatVectorFromResourcesEnabled(true);

        Tapsell.initialize(this, "YOUR_TAPSELL_APP_KEY");

        HttpClientFactory httpClientFactory = new HttpClientFactory();
        DownloaderConfig instance = DownloaderConfig.instance;
        // Read and connect timeouts are in milliseconds, so both are 20 seconds.
        instance.readTimeout = 20000;
        instance.connectTimeout = 20000;
        instance.databaseName = "PRDownloader";
        instance.httpClientFactory = httpClientFactory;
        instance.errorListener = new AppDownloadListener(this);

        ComponentHolder componentHolder = ComponentHolder.getInstance();

        ExecutorComponent executorComponent = (ExecutorComponent) componentHolder.component;
        executorComponent.executor.execute(new TimeoutTask(30));

        Initializer.init();
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        analytics = GoogleAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        firebaseAnalytics.a.zzx("app_open", bundle);

        firebaseAnalytics.a.zzN(null, "market", "direct", false);
        // remote
        FirebaseApp instance2 = FirebaseApp.getInstance();
        instance2.a();

        RemoteConfigComponent remoteConfigComponent = instance2.d.a(RemoteConfigComponent.class);

        remoteConfig = remoteConfigComponent.getInstance("firebase");

        RemoteConfigSettings.Builder builder = new RemoteConfigSettings.Builder();
        // Remote config may be fetched at most once every 60 seconds.
        builder.setMinFetchInterval(60L);
        RemoteConfigSettings remoteConfigSettings = new RemoteConfigSettings(builder, null);

        Executor executor = G.remoteConfig.executor;

        Callable callable = new SettingsApplyTask(G.remoteConfig, remoteConfigSettings);

        // The settings are applied on the remote config executor. The result is not awaited, so
        // the code below runs before it completes.
        Tasks.call(executor, callable);
        RemoteConfig remoteConfig = G.remoteConfig;
        Context context = remoteConfig.context;
        HashMap<String, String> defaults = new HashMap<>();
        try {
            Resources resources = context.getResources();
            if (resources == null) {
                Log.e("FirebaseRemoteConfig", "Could not find the resources of the current context while trying to set defaults from an XML.");
            } else {
                XmlResourceParser xml = resources.getXml(R.xml.remote_config_defaults);
                String str = null;
                String str2 = null;
                String str3 = null;
                // Walks the defaults XML by pull-parser event: 2 is a start tag, 3 an end tag, 4
                // text and 1 the end of the document.
                for (int i2 = xml.getEventType(); i2 != 1; i2 = xml.next()) {
                    if (i2 == 2) {
                        str = xml.getName();
                    } else if (i2 != 3) {
                        if (i2 == 4 && str != null) {
                            // c keeps its initial value when the tag is neither key nor value. The
                            // hash comparison only pre-filters; equals decides.
                            char c = 65535;
                            int hash = str.hashCode();
                            if (hash != 106079) {
                                if (hash == 111972721) {
                                    if (str.equals("value")) {
                                        c = 1;
                                    }
                                }
                            } else if (str.equals("key")) {
                                c = 0;
                            }
                            if (c == 0) {
                                str2 = xml.getText();
                            } else if (c != 1) {
                                Log.w("FirebaseRemoteConfig", "Encountered an unexpected tag while parsing the defaults XML.");
                            } else {
                                str3 = xml.getText();
                            }
                        }
                    } else {
                        if (xml.getName().equals("entry")) {
                            // At each closing entry tag, the pair is stored only if both key and
                            // value were seen. The pair is then reset so a value never carries
                            // into the next entry. A repeated key overwrites the earlier one.
                            if (str2 == null || str3 == null) {
                                Log.w("FirebaseRemoteConfig", "An entry in the defaults XML has an invalid key and/or value tag.");
                            } else {
                                defaults.put(str2, str3);
                            }
                            str2 = null;
                            str3 = null;
                        }
                        // Clearing the tag name after any end tag keeps text between tags from
                        // being read as a key or value.
                        str = null;
                    }
                }
            }
        } catch (XmlPullParserException | IOException e) {
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e);
        }
        ConfigContainer defaultsContainer;
        try {
            Date date = ConfigContainer.DEFAULT_FETCH_TIME;
            new JSONObject();
            defaultsContainer = new ConfigContainer(new JSONObject(defaults), ConfigContainer.DEFAULT_FETCH_TIME, new JSONArray(), new JSONObject());
        } catch (JSONException e2) {
            Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e2);
            Tasks.forResult(null);
            return;
        }
        // Defaults are applied asynchronously and are not awaited before onCreate finishes.
        remoteConfig.configClient.setDefaultsAsync(defaultsContainer).onSuccessTask(ResultConverter.INSTANCE);

    }
}
