package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;

import com.google.firebase.messaging.RemoteMessage;

import androidx.work.WorkManager;
import com.google.firebase.FirebaseApp;
import com.squareup.moshi.Moshi;
import com.zaltenia.ProcessStart;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.di.AppComponentImpl;
import co.brimevio.plus.fcm.FcmService;
import co.brimevio.plus.messages.upstream.TopicStatusMessage;
import co.brimevio.plus.messaging.SendPriority;
import logging.LogcatHandler;
import notification.NotificationComponent;
import server.StubServer;

/**
 * Jobs of the push SDK's merged classes from the app's start (the manifest's providers with the real Application
 * G): the notifications the SDK keeps to publish again or later (DelayCheckFilter's job, taken by DelayedPublishing),
 * a notification's own sound (SoundPlayer's job, taken by ResultMapper), and FCM's report of a parcel too big
 * (ButtonClickAction, mode 2). Google's side is played through the SDK's messaging service; an upstream parcel is
 * seen in Firebase Messaging's send, its broadcast to Google Play services.
 */
@RunWith(RobolectricTestRunner.class)
public class MergedJobsTest {
    private static final Moshi MOSHI = new Moshi.Builder().build();
    private static final long HOUR = 3_600_000L;
    private Application app;

    @Before
    public void newProcess() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // what an earlier test's process left in statics: RxJava's timers, Firebase's apps
        io.reactivex.schedulers.Schedulers.shutdown();
        io.reactivex.schedulers.Schedulers.start();
        FirebaseApp.clearInstancesForTest();
        Field topicsStore = Class.forName("com.google.firebase.messaging.TopicsStore").getDeclaredField("topicsStoreWeakReference");
        topicsStore.setAccessible(true);
        topicsStore.set(null, null);
    }

    private void start() {
        ProcessStart.installContentProviders();
        WorkManager.getInstance(app).cancelAllWork();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What an earlier run of the app left in the SDK's store. */
    private SharedPreferences.Editor sdkStore() {
        return app.getSharedPreferences("brimevio_store", 0).edit();
    }

    private List<Notification> posted() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    private static String title(Notification notification) {
        return notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(LogcatHandler.TAG)) {
            if (item.msg.contains(text)) return true;
        }
        return false;
    }

    /** Runs the main thread (the SDK's core thread) until the condition holds; its clock goes with real time. */
    private static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void keptNotificationsArePublishedFromTheStartTheUpdateAtOnceAndTheDelayedOne15SecondsLater() {
        long keptAt = System.currentTimeMillis() - HOUR;
        sdkStore().putLong("notification_shown_time", keptAt)
                .putString("notification_shown_message", "{\"message_id\":\"u1\",\"title\":\"Update\",\"content\":\"Again\"}")
                .putLong("notification_pending_time", keptAt)
                .putString("notification_pending_message",
                        "{\"message_id\":\"d1\",\"title\":\"Delayed\",\"content\":\"Later\",\"max_av_code\":1000}")
                .commit();
        start();
        long startedAt = SystemClock.uptimeMillis();

        waitFor("the update notification", () -> posted().size() == 1);
        assertEquals("Update", title(posted().get(0)));
        assertTrue(logged("Publishing update notification"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(startedAt + 14_900 - SystemClock.uptimeMillis()));
        assertEquals("not before its 15 seconds", 1, posted().size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        waitFor("the delayed notification", () -> posted().size() == 2);
        assertTrue(logged("Publishing delayed notification"));
        List<String> titles = new ArrayList<>();
        for (Notification notification : posted()) titles.add(title(notification));
        assertTrue(titles.contains("Delayed"));
    }

    @Test
    public void aKeptNotificationWaitsADayAfterTheLastPublishAndOneNotForThisAppVersionIsDropped() {
        long now = System.currentTimeMillis();
        sdkStore().putLong("notification_last_publish_time", now - HOUR)
                .putLong("notification_shown_time", now - HOUR)
                .putString("notification_shown_message", "{\"message_id\":\"u2\",\"title\":\"Update\",\"content\":\"Again\"}")
                .putLong("notification_pending_time", now - HOUR)
                .putString("notification_pending_message", "{\"message_id\":\"d2\",\"title\":\"Delayed\",\"content\":\"Later\"}")
                .commit();
        start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));

        assertTrue("a notification was published an hour ago", posted().isEmpty());
        NotificationComponent notifications = NotificationComponent.getInstance();
        assertNotEquals("the update is still kept for a later day", -1L, (long) notifications.store.shownTime.get());
        assertEquals("a delayed notification without a version bound is dropped", -1L, (long) notifications.store.pendingTime.get());
    }

    @Test
    public void aNotificationsOwnSoundIsDownloadedFromItsUrlAndPlayed() throws IOException {
        StubServer server = StubServer.start(0);
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        try {
            start();
            String soundUrl = server.baseUrl() + "sounds/ring.wav";
            String soundFile = NotificationComponent.getInstance().fileDownloader.cacheFile(soundUrl).getPath();
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(soundFile), new ShadowMediaPlayer.MediaInfo(100, 0));
            Bundle data = new Bundle();
            data.putString("t1", "{\"message_id\":\"s1\",\"title\":\"Ring\",\"content\":\"Listen\",\"sound_url\":\"" + soundUrl + "\"}");
            Robolectric.buildService(FcmService.class).create().get().onMessageReceived(new RemoteMessage(data));

            waitFor("the notification", () -> posted().size() == 1);
            waitFor("the sound to play", () -> !players.isEmpty() && players.get(0).getState() == ShadowMediaPlayer.State.STARTED);
            assertEquals(DataSource.toDataSource(soundFile), players.get(0).getDataSource());
        } finally {
            server.stop();
        }
    }

    /** The messages Firebase Messaging's send handed to Google Play services, each as its data. */
    private List<Bundle> sends() {
        List<Bundle> sends = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("com.google.android.gcm.intent.SEND".equals(intent.getAction())) sends.add(intent.getExtras());
        }
        return sends;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> topics(Bundle send) throws IOException {
        return (List<Map<String, Object>>) MOSHI.adapter(Object.class).fromJson(send.getString("t" + TopicStatusMessage.TYPE));
    }

    @Test
    public void aParcelFcmFindsTooBigIsSplitAndEachHalfGoesInAParcelOfItsOwn() throws Exception {
        start();
        AppComponentImpl component = AppComponentImpl.getInstance();
        FcmService service = Robolectric.buildService(FcmService.class).create().get();
        component.sessionStore.sendMessage(new TopicStatusMessage("a", true, "fcm"), SendPriority.SOON);
        component.sessionStore.sendMessage(new TopicStatusMessage("b", true, "fcm"), SendPriority.SOON);
        waitFor("the parcel", () -> sends().size() == 1);
        assertEquals(2, topics(sends().get(0)).size());

        // Google's side reports the parcel too big (what Firebase Messaging makes of the error "MessageTooBig")
        Constructor<?> sendException = Class.forName("com.google.firebase.messaging.SendException").getDeclaredConstructor(String.class);
        sendException.setAccessible(true);
        service.onSendError(sends().get(0).getString("google.message_id"), (Exception) sendException.newInstance("MessageTooBig"));

        waitFor("the two halves", () -> sends().size() == 3);
        List<Object> halves = new ArrayList<>();
        for (Bundle send : sends().subList(1, 3)) {
            List<Map<String, Object>> messages = topics(send);
            assertEquals(1, messages.size());
            halves.add(messages.get(0).get("topic"));
        }
        assertTrue(halves.contains("a") && halves.contains("b"));
    }
}
