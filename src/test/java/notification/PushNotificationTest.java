package notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static browse.SettingsActivityTest.choose;
import static com.zaltenia.ScreenDriver.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.squareup.moshi.Moshi;
import com.zaltenia.AppServer;
import com.zaltenia.ProcessStart;
import com.zaltenia.activities.MainActivity;
import com.zaltenia.activities.SettingsActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import co.brimevio.plus.fcm.FcmService;
import co.brimevio.plus.notification.NotificationActionService;
import co.brimevio.plus.notification.R;
import logging.LogcatHandler;
import registration.ServiceRegistry;
import server.StubServer;

/**
 * The push SDK's notifications from the app's start (the manifest's providers with the real Application G): a
 * notification message that Google's side delivers to the SDK's messaging service is built and posted; a tap on its
 * button reaches the SDK's action service (the system's part: it starts the service with the button's intent); the
 * app's notification setting turns them off. Images come from the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
    private static final Moshi MOSHI = new Moshi.Builder().build();
    private Application app;
    private FcmService service;
    private StubServer server;

    @Before
    public void startProcess() throws IOException {
        ProcessStart.installContentProviders();
        app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(FcmService.class).create().get();
        server = StubServer.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Google's side delivers a parcel holding one notification message. */
    private void deliver(String notificationJson) {
        Bundle data = new Bundle();
        data.putString("t1", notificationJson);
        data.putString("google.message_id", "downstream-" + System.nanoTime());
        service.onMessageReceived(new RemoteMessage(data));
    }

    private List<Notification> posted() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    private Notification waitForNotification() {
        waitFor("the notification", () -> posted().size() == 1);
        return posted().get(0);
    }

    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(LogcatHandler.TAG)) {
            if (item.msg.contains(text)) return true;
        }
        return false;
    }

    /** The upstream notification interactions in Firebase Messaging's sends so far. */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> interactionsSent() {
        List<Map<String, Object>> messages = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (!"com.google.android.gcm.intent.SEND".equals(intent.getAction())) continue;
            String json = intent.getExtras().getString("t1");
            if (json == null) continue;
            try {
                messages.addAll((List<Map<String, Object>>) MOSHI.adapter(Object.class).fromJson(json));
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }
        return messages;
    }

    private String message(String id, String extra) {
        return "{\"message_id\":\"" + id + "\",\"title\":\"Breaking\",\"content\":\"Something happened\"," + extra + "}";
    }

    @Test
    public void aNotificationMessagePostsItsNotificationWithTitleTextButtonsAndDownloadedImage() {
        deliver(message("m1", "\"image\":\"" + server.baseUrl() + "images/notif-big.png\","
                + "\"buttons\":[{\"id\":\"read\",\"text\":\"Read\",\"action\":{\"action_type\":\"U\",\"url\":\"http://localhost/post/1\"}},"
                + "{\"id\":\"later\",\"text\":\"Later\",\"action\":{\"action_type\":\"D\"}}]"));
        Notification notification = waitForNotification();

        assertEquals("Breaking", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Something happened", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(2, notification.actions.length);
        assertEquals("Read", notification.actions[0].title.toString());
        assertEquals("Later", notification.actions[1].title.toString());
        Bitmap picture = notification.extras.getParcelable(Notification.EXTRA_PICTURE);
        assertNotNull("the big picture downloaded from the server", picture);
        assertEquals(96, picture.getWidth());
        assertEquals(64, picture.getHeight());
        assertEquals("__brimevio_notif_channel_id", notification.getChannelId());
    }

    @Test
    public void aMessageWithABadIconNameStillShowsAndTheErrorIsReported() {
        deliver(message("m2", "\"small_icon\":\"no-such-icon\""));
        Notification notification = waitForNotification();

        assertEquals("Breaking", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(R.drawable.brimevio_ic_empty, notification.getSmallIcon().getResId());
        assertTrue(logged("ICON_NOT_EXIST"));
    }

    @Test
    public void aStepThatKeepsFailingIsSkippedAndTheNotificationStillShows() {
        deliver(message("m6", "\"image\":\"" + server.baseUrl() + "no-such-image.png\""));
        Notification notification = waitForNotification();

        assertEquals("Breaking", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertNull("shown without the image its server doesn't have", notification.extras.getParcelable(Notification.EXTRA_PICTURE));
        assertTrue(logged("Skipped 1 notification build steps due to too many failures"));
    }

    @Test
    public void tappingAButtonRunsItsUrlActionAndTheInteractionGoesUpstream() {
        deliver(message("m3", "\"buttons\":[{\"id\":\"read\",\"text\":\"Read\","
                + "\"action\":{\"action_type\":\"U\",\"url\":\"http://localhost/post/1\"}}]"));
        Notification notification = waitForNotification();

        // the system starts the SDK's action service with the button's intent
        PendingIntent tap = notification.actions[0].actionIntent;
        Intent intent = shadowOf(tap).getSavedIntent();
        assertEquals(NotificationActionService.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildService(NotificationActionService.class, intent).create().startCommand(0, 1);

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://localhost/post/1", opened.getDataString());
        assertTrue("the tapped notification is closed", posted().isEmpty());

        waitFor("the interaction in Firebase's send", () -> !interactionsSent().isEmpty());
        Map<String, Object> interaction = interactionsSent().get(0);
        assertEquals("m3", interaction.get("orig_msg_id"));
        assertEquals("clicked", interaction.get("status"));
        assertEquals("read", interaction.get("btn_id"));
        assertNotNull("when the notification was published", interaction.get("published"));
    }

    @Test
    public void withTheAppsNotificationSettingOffNothingIsPostedAndOnAgainItIs() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        choose(settings.notificationRow, 0);
        deliver(message("m4", "\"ticker\":\"off\""));
        waitFor("the message to be turned away", () -> logged("Notifications are off"));
        assertTrue(posted().isEmpty());

        choose(settings.notificationRow, 1);
        deliver(message("m5", "\"ticker\":\"on\""));
        assertEquals("Breaking", waitForNotification().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void theMainScreensStartWithTheSettingUnsetLeavesNotificationsShown() throws Exception {
        Bundle answer = new Bundle();
        answer.putString("t10", "{\"status\":\"success\"}");
        service.onMessageReceived(new RemoteMessage(answer));
        waitFor("the registration", ServiceRegistry::isRegistered);
        AppServer api = new AppServer();
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
        } finally {
            api.stop();
        }
        deliver(message("m7", "\"ticker\":\"default\""));
        assertEquals("Breaking", waitForNotification().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }
}
