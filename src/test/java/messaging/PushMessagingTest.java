package messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;

import androidx.work.WorkManager;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.RemoteMessage;
import com.squareup.moshi.Moshi;
import com.zaltenia.AppServer;
import com.zaltenia.ProcessStart;
import com.zaltenia.activities.MainActivity;
import com.zaltenia.application.G;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import app.di.AppComponentImpl;
import app.messaging.upstream.StoredUpstreamMessage;
import app.registration.NotificationRegistry;
import co.brimevio.plus.fcm.FcmService;
import co.brimevio.plus.internal.CoreComponent;
import co.brimevio.plus.messages.downstream.RunDebugCommandMessage;
import co.brimevio.plus.messages.upstream.TopicStatusMessage;
import co.brimevio.plus.messaging.SendPriority;
import co.brimevio.plus.messaging.UpstreamMessageState;
import logging.LogcatHandler;
import notification.NotificationService;
import registration.ServiceRegistry;

/**
 * The push SDK's messaging from the app's start (the manifest's providers with the real Application G): its
 * component, the FCM courier's registration, topics, the upstream queue and downstream parcels. Google's side is
 * played through the SDK's messaging service (onNewToken, onMessageReceived, onMessageSent, onSendError); a send is
 * seen where Firebase Messaging's own send puts it, its broadcast to Google Play services.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessagingTest {
    private static final Moshi MOSHI = new Moshi.Builder().build();
    private Application app;
    private AppComponentImpl component;
    private FcmService service;

    @Before
    public void startProcess() throws Exception {
        app = RuntimeEnvironment.getApplication();
        newProcess();
        ProcessStart.installContentProviders();
        // work an earlier test's process left in WorkManager's store is not this process's
        WorkManager.getInstance(app).cancelAllWork();
        shadowOf(Looper.getMainLooper()).idle();
        component = AppComponentImpl.getInstance();
        service = Robolectric.buildService(FcmService.class).create().get();
    }

    /** The process ends: FileProvider keeps the paths of this process's files in a static cache. */
    @After
    public void endProcess() throws Exception {
        Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * What a new process leaves behind: the timers of the one before it (RxJava's schedulers), Firebase's apps and
     * its topic store (statics). Each test is a new process.
     */
    private static void newProcess() throws Exception {
        io.reactivex.schedulers.Schedulers.shutdown();
        io.reactivex.schedulers.Schedulers.start();
        FirebaseApp.clearInstancesForTest();
        Field topicsStore = Class.forName("com.google.firebase.messaging.TopicsStore").getDeclaredField("topicsStoreWeakReference");
        topicsStore.setAccessible(true);
        topicsStore.set(null, null);
    }

    /** Runs the main thread (where the SDK keeps its state) until the condition holds. */
    private static void waitFor(String what, long millis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            // the main thread's clock goes with real time (WorkManager waits out a work's delay on both)
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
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

    /** The upstream messages of one type in all the sends so far. */
    private List<Map<String, Object>> sent(int type) {
        List<Map<String, Object>> messages = new ArrayList<>();
        for (Bundle send : sends()) messages.addAll(messages(send, type));
        return messages;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> messages(Bundle send, int type) {
        String json = send.getString("t" + type);
        if (json == null) return new ArrayList<>();
        try {
            return (List<Map<String, Object>>) MOSHI.adapter(Object.class).fromJson(json);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static String parcelId(Bundle send) {
        return send.getString("google.message_id");
    }

    private void receive(String... keysAndValues) {
        Bundle data = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) data.putString(keysAndValues[i], keysAndValues[i + 1]);
        data.putString("google.message_id", "downstream-" + keysAndValues.length);
        service.onMessageReceived(new RemoteMessage(data));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(LogcatHandler.TAG)) {
            if (item.msg.contains(text)) return true;
        }
        return false;
    }

    @Test
    public void theComponentIsBuiltOnceAndTheRegistryAnswersFromIt() {
        assertNotNull("the SDK's start built the component", component);
        assertSame(component, AppComponentImpl.create(CoreComponent.get()));
        Object service = ServiceRegistry.get("notification");
        assertTrue(service instanceof NotificationService);
        assertSame(component.getService("notification"), service);
        assertSame(service, NotificationRegistry.get("notification"));
        assertFalse("not registered before a courier has registered", ServiceRegistry.isRegistered());
    }

    @Test
    public void aNewTokenLeadsToOneRegistrationMessageAndTheServersAnswerToTheRegisteredState() {
        service.onNewToken("token-1");
        waitFor("the registration in Firebase's send", 15000, () -> !sent(10).isEmpty());
        // the broadcast topic, subscribed by the SDK's own start on a new registration, goes out after it
        waitFor("the broadcast topic message", 15000, () -> !sent(TopicStatusMessage.TYPE).isEmpty());
        assertEquals(1, sent(10).size());
        Map<String, Object> registration = sent(10).get(0);
        assertEquals("init", registration.get("cause"));
        assertEquals("2.5.0", registration.get("brimevio_version"));
        assertEquals("token-1", ((Map<?, ?>) registration.get("courier")).get("token"));
        assertEquals("broadcast", sent(TopicStatusMessage.TYPE).get(0).get("topic"));
        assertFalse(ServiceRegistry.isRegistered());

        // the push server confirms the registration: the state is kept
        receive("t10", "{\"status\":\"success\"}");
        assertTrue(ServiceRegistry.isRegistered());
        assertTrue(component.storage.getBoolean("client_registered", false));
    }

    @Test
    public void theMainScreensSettingSubscribesThroughTheSdk() throws Exception {
        component.appSettings.setRegistered(true);
        G.setPrefInt("notificationStatus_dqwwh", 1);
        AppServer server = new AppServer();
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            waitFor("the topic message", 15000, () -> !sent(TopicStatusMessage.TYPE).isEmpty());
        } finally {
            server.stop();
        }
        Map<String, Object> topic = sent(TopicStatusMessage.TYPE).get(0);
        assertEquals("breakingNewsNotification", topic.get("topic"));
        assertEquals(1L, ((Number) topic.get("status")).longValue());
        assertTrue(NotificationRegistry.isSubscribed("breakingNewsNotification"));
        // Firebase Messaging keeps the topic operation until Google's side takes it
        SharedPreferences firebase = app.getSharedPreferences("com.google.android.gms.appid", 0);
        waitFor("Firebase's topic operation", 5000,
                () -> firebase.getString("topic_operation_queue", "").contains("S!breakingNewsNotification"));

        NotificationRegistry.unsubscribe("breakingNewsNotification", null);
        assertFalse(NotificationRegistry.isSubscribed("breakingNewsNotification"));
    }

    @Test
    public void withoutTheFcmSettingsATopicIsNotTakenAsSubscribed() throws Exception {
        // a build of the app without FCM settings in its manifest: its process has no courier
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.remove("brimevio_fcm_app_id");
        newProcess();
        ProcessStart.installContentProviders();
        NotificationRegistry.subscribe("breakingNewsNotification", null);
        assertFalse(NotificationRegistry.isSubscribed("breakingNewsNotification"));
    }

    @Test
    public void queuedMessagesGoInOneParcelAFailedSendIsRetriedAndASentOneLeavesTheStore() {
        component.sessionStore.sendMessage(new TopicStatusMessage("a", true, "fcm"), SendPriority.SOON);
        component.sessionStore.sendMessage(new TopicStatusMessage("b", true, "fcm"), SendPriority.SOON);
        waitFor("the parcel", 15000, () -> sends().size() == 1);
        Bundle first = sends().get(0);
        assertEquals(2, messages(first, TopicStatusMessage.TYPE).size());
        assertEquals("1", first.getString("platform"));
        assertEquals("zaltenia", first.getString("app_id"));

        // Google's side reports the send failed: the messages wait and go again after the back-off
        service.onSendError(parcelId(first), new IOException("SERVICE_NOT_AVAILABLE"));
        for (StoredUpstreamMessage message : component.messageStore.getPendingMessages()) {
            assertTrue(message.state instanceof UpstreamMessageState.Pending);
            assertEquals(Integer.valueOf(1), message.attemptCounts.get("fcm"));
        }
        waitFor("the retry", 30000, () -> sends().size() == 2);
        Bundle retry = sends().get(1);
        assertEquals(2, messages(retry, TopicStatusMessage.TYPE).size());

        // sent: the messages leave the store and its preferences
        service.onMessageSent(parcelId(retry));
        assertTrue(component.messageStore.getPendingMessages().isEmpty());
        SharedPreferences store = app.getSharedPreferences("brimevio_message_store", 0);
        waitFor("the store to be emptied", 5000, () -> store.getAll().isEmpty());
    }

    @Test
    public void aMessageQueuedBeforeARestartIsSentAfterIt() throws Exception {
        component.sessionStore.sendMessage(new TopicStatusMessage("late", true, "fcm"), SendPriority.LATE);
        SharedPreferences store = app.getSharedPreferences("brimevio_message_store", 0);
        waitFor("the message to be persisted", 5000, () -> store.getAll().size() == 1);
        assertTrue(sends().isEmpty());

        // the process starts again over the same storage
        newProcess();
        ProcessStart.installContentProviders();
        AppComponentImpl restarted = AppComponentImpl.getInstance();
        assertFalse(restarted == component);
        waitFor("the restored message to be sent", 15000, () -> !sent(TopicStatusMessage.TYPE).isEmpty());
        assertEquals("late", sent(TopicStatusMessage.TYPE).get(0).get("topic"));
    }

    @Test
    public void aDownstreamParcelReachesEachTypesHandlerAndAMalformedOneIsDropped() {
        List<RunDebugCommandMessage> commands = new ArrayList<>();
        component.sessionStore.onMessage(RunDebugCommandMessage.INFO, message -> {
            commands.add(message);
            return kotlin.Unit.INSTANCE;
        });
        receive("t10", "{\"status\":\"success\"}", "t61", "{\"command\":\"log_fcm\",\"params\":[\"x\"]}");
        assertTrue("the registration response reached the SDK's handler", ServiceRegistry.isRegistered());
        assertEquals(1, commands.size());
        assertEquals("log_fcm", commands.get(0).commandId);

        receive("t61", "{\"command\":");
        assertTrue(logged("Dropped a malformed parcel"));
        assertEquals(1, commands.size());
    }
}
