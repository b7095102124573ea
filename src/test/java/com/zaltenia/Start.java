package com.zaltenia;

import static com.zaltenia.ScreenDriver.next;
import static com.zaltenia.ScreenDriver.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zaltenia.activities.MainActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import co.brimevio.plus.fcm.FcmService;
import com.google.firebase.messaging.RemoteMessage;
import org.junit.Test;
import registration.ServiceRegistry;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import logging.LogcatHandler;
import server.StubServer;

/**
 * The start command (not part of the default test run): {@code mvn -q test -Dtest=Start}.
 * Starts the stub server on a free localhost port, launches the manifest's launcher activity with the
 * app's own Application class, follows it to the main screen and through its tabs, and saves a PNG of
 * each screen shown under target/screens/, printing each path.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class Start {
    private final File dir = new File("target/screens");
    private int shot;

    @Test
    public void start() throws Exception {
        StubServer server = ScreenDriver.startServer(0);
        System.out.println("Stub API server at " + server.baseUrl());
        // the process starts: the manifest's providers, the push SDK's initializer among them
        ProcessStart.installContentProviders();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(LogcatHandler.TAG)) {
            System.out.println("Android log " + item.tag + ": " + item.msg);
        }
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(launch, PackageManager.MATCH_ALL);
            String launcher = launchers.get(0).activityInfo.name;
            System.out.println("Launcher: " + launcher);
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launcher);
            Activity splash = Robolectric.buildActivity(type, launch).setup().get();
            save(splash, "splash");

            MainActivity main = next(splash, MainActivity.class);
            waitFor("the posts", () -> main.mAllNewsFragment.posts.size() >= StubServer.PAGE_SIZE);
            save(main, "main-posts");

            BottomNavigationView tabs = main.findViewById(R.id.bottomNavigationView);
            tabs.setSelectedItemId(R.id.navigationCategories);
            waitFor("the categories", () -> main.mSecondFragment.getCategories().size() > 0);
            save(main, "main-categories");
            tabs.setSelectedItemId(R.id.navigationApps);
            waitFor("the apps", () -> main.mThirdFragment.items.size() > 0);
            save(main, "main-apps");
            tabs.setSelectedItemId(R.id.navigationPosts2);
            waitFor("the second feed", () -> main.mFourthFragment.getPosts().size() > 0);
            save(main, "main-posts2");
            tabs.setSelectedItemId(R.id.navigationPosts);
            save(main, "main-posts-again");

            // Google's side, played through the push SDK's messaging service: a new FCM token, then the push
            // server's answer to the registration it leads to
            FcmService fcm = Robolectric.buildService(FcmService.class).create().get();
            fcm.onNewToken("start-command-token");
            waitFor("the registration in Firebase Messaging's send", () -> fcmSends().stream().anyMatch(s -> s.containsKey("t10")));
            for (Bundle send : fcmSends()) {
                System.out.println("Firebase Messaging send, parcel " + send.getString("google.message_id") + ": " + send);
            }
            Bundle answer = new Bundle();
            answer.putString("t10", "{\"status\":\"success\"}");
            fcm.onMessageReceived(new RemoteMessage(answer));
            shadowOf(android.os.Looper.getMainLooper()).idle();
            System.out.println("Push SDK registered: " + ServiceRegistry.isRegistered());
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(LogcatHandler.TAG)) {
                System.out.println("Android log " + item.tag + ": " + item.msg);
            }
        } finally {
            server.stop();
        }
    }

    /** The messages Firebase Messaging's send handed to Google Play services (their data). */
    private static List<Bundle> fcmSends() {
        List<Bundle> sends = new java.util.ArrayList<>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.google.android.gcm.intent.SEND".equals(intent.getAction())) sends.add(intent.getExtras());
        }
        return sends;
    }

    /** Lets the images arrive, then draws the activity's window into a PNG. */
    private void save(Activity activity, String name) throws Exception {
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        dir.mkdirs();
        File file = new File(dir, String.format("%02d-%s.png", ++shot, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + file.getAbsolutePath());
    }
}
