package metrix;

import static com.zaltenia.ScreenDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import app.data.Duration;
import app.dispatch.EventManager;
import app.scheduling.Schedulers;
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zaltenia.ProcessStart;
import com.zaltenia.ScreenDriver;
import com.zaltenia.activities.MainActivity;
import com.zaltenia.activities.SplashScreenActivity;
import ir.metrix.internal.MetrixComponent;
import ir.metrix.internal.MetrixInitializer;
import ir.metrix.messaging.CustomEvent;
import ir.metrix.messaging.EventType;
import ir.metrix.messaging.SendPriority;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.StubServer;
import v8.MetrixFacade;

/**
 * The analytics SDK from the app's start: its initializer (from the manifest) against the stand-in server, with
 * the Play Store's install-referrer service played as the host.
 */
@RunWith(RobolectricTestRunner.class)
public class MetrixSdkTest {
    private StubServer server;
    private Application app;
    /** How often the Play Store was asked for the install referrer. */
    private final AtomicInteger referrerAsks = new AtomicInteger();

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = ScreenDriver.startServer(0);
        playStoreReferrer("utm_source=news", 1_700_000_000L, 1_700_000_100L);
    }

    @After
    public void stop() {
        server.stop();
        System.clearProperty("metrix.base.url");
    }

    /** Starts the app's process (its manifest's providers, the analytics SDK's initializer among them), once the server's config answer is set. */
    private MetrixComponent startSdk() {
        ProcessStart.installContentProviders();
        return configured();
    }

    /** Starts the analytics SDK again over the same store, as the next process start does. */
    private MetrixComponent restartSdk() {
        Robolectric.setupContentProvider(MetrixInitializer.class);
        return configured();
    }

    private static MetrixComponent configured() {
        MetrixComponent component = MetrixFacade.component();
        waitFor("the config answer", () -> component.lifecycle.waitForConfigUpdate().blockingAwait(0, TimeUnit.MILLISECONDS));
        return component;
    }

    /** The Play Store (the host) answers the install referrer through its referrer service. */
    private void playStoreReferrer(String referrer, long clickSeconds, long beginSeconds) {
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        store.versionCode = 80837300;
        shadowOf(app.getPackageManager()).installPackage(store);
        Intent bind = new Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE");
        ComponentName service = new ComponentName("com.android.vending",
                "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        bind.setComponent(service);
        ResolveInfo resolve = new ResolveInfo();
        resolve.serviceInfo = new ServiceInfo();
        resolve.serviceInfo.packageName = service.getPackageName();
        resolve.serviceInfo.name = service.getClassName();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, resolve);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, service, new IGetInstallReferrerService.Stub() {
            @Override
            public Bundle c(Bundle request) {
                referrerAsks.incrementAndGet();
                Bundle details = new Bundle();
                details.putString("install_referrer", referrer);
                details.putLong("referrer_click_timestamp_seconds", clickSeconds);
                details.putLong("install_begin_timestamp_seconds", beginSeconds);
                return details;
            }
        });
    }

    private List<JsonObject> receivedEvents() {
        synchronized (server) {
            List<JsonObject> events = new ArrayList<>();
            for (JsonObject parcel : server.metrixParcels) {
                for (JsonElement e : parcel.getAsJsonArray("events")) events.add(e.getAsJsonObject());
            }
            return events;
        }
    }

    private static JsonObject ofType(List<JsonObject> events, String type) {
        for (JsonObject e : events) if (e.get("type").getAsString().equals(type)) return e;
        return null;
    }

    private static CustomEvent custom(String id, SendPriority priority) {
        return new CustomEvent(EventType.CUSTOM, id, "s", 1, new Duration(System.currentTimeMillis(), TimeUnit.MILLISECONDS),
                priority, "read_post", Collections.singletonMap("post", id), Collections.emptyMap());
    }

    @Test
    public void openingAndLeavingTheAppSendsTheSessionToTheServer() {
        server.metrixConfig.addProperty("sessionEndThreshold", 4000);
        server.metrixConfig.addProperty("eventsSendDelay", 200);
        MetrixComponent sdk = startSdk();

        // open the app from its launcher, go on to the main screen, then leave it
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        waitFor("the main screen to be started", () -> shadowOf(splash.get()).peekNextStartedActivity() != null);
        splash.pause();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(splash.get()).getNextStartedActivity()).setup();
        splash.stop();
        main.pause().stop();

        waitFor("the session at the server", () -> ofType(receivedEvents(), "SESSION_STOP") != null && ofType(receivedEvents(), "SESSION_START") != null);
        List<JsonObject> events = receivedEvents();
        JsonObject start = ofType(events, "SESSION_START");
        JsonObject stop = ofType(events, "SESSION_STOP");
        assertEquals(start.get("sessionId"), stop.get("sessionId"));
        List<String> flow = new ArrayList<>();
        for (JsonElement screen : stop.getAsJsonArray("screenFlow")) flow.add(screen.getAsString());
        assertEquals(List.of("SplashScreenActivity", "MainActivity"), flow);
        JsonObject parcel = server.metrixParcels.get(0);
        assertEquals("zaltenia", parcel.get("appId").getAsString());
        assertEquals("utm_source=news", parcel.getAsJsonObject("metaData").getAsJsonObject("referrerInfo").get("referrer").getAsString());
        // what was sent leaves the store
        waitFor("the sent events to leave the store", () -> sdk.eventStore.events().isEmpty()
                && app.getSharedPreferences("metrix_events", 0).getAll().isEmpty());
    }

    @Test
    public void anEventPastItsTypesLimitIsDroppedAndTheStoredOnesAndTheReferrerSurviveARestart() {
        server.metrixConfig.addProperty("maxPendingCustomEvents", 2);
        server.metrixConfig.addProperty("sendingEnabled", false);
        MetrixComponent sdk = startSdk();

        for (String id : List.of("a", "b", "c")) EventManager.storeEvent(sdk.eventManager, custom(id, SendPriority.WHENEVER), false, 2);

        assertEquals(2, sdk.eventStore.events().size());
        assertFalse(sdk.eventStore.storedEventIds.contains("c"));
        waitFor("the events to be written", () -> app.getSharedPreferences("metrix_events", 0).getAll().size() == 2);

        // the next start restores them (and nothing is sent while sending is off)
        MetrixComponent next = restartSdk();
        waitFor("the events to be restored", () -> next.eventStore.events().size() == 2);
        assertEquals(Integer.valueOf(2), next.eventStore.pendingCounts.get(EventType.CUSTOM));
        assertTrue(server.metrixParcels.isEmpty());
        // the install referrer was had at the first start: kept, and the store is not asked again
        waitFor("the referrer to be settled", () -> next.lifecycle.referrerRelay.getValue());
        assertEquals("utm_source=news", next.referrer.referrerData().getReferrer());
        assertEquals(1, referrerAsks.get());
    }

    @Test
    public void theServersConfigAnswerSetsTheBatchSizeAndTheServerTime() {
        server.metrixConfig.addProperty("eventsBatchSize", 2);
        server.metrixTimeOffset = TimeUnit.HOURS.toMillis(2);
        MetrixComponent sdk = startSdk();

        // the server is two hours ahead: the SDK keeps that offset (an offset under an hour is not kept)
        long offset = sdk.serverTimeManager.getServerDifferenceTime().toMillis();
        assertTrue("offset " + offset, Math.abs(offset - TimeUnit.HOURS.toMillis(2)) < 60_000);

        for (String id : List.of("e1", "e2", "e3", "e4", "e5")) {
            EventManager.storeEvent(sdk.eventManager, custom(id, SendPriority.WHENEVER), false, 2);
        }
        waitFor("the five events at the server", () -> receivedEvents().size() == 5);
        synchronized (server) {
            assertTrue("parcels " + server.metrixParcels.size(), server.metrixParcels.size() >= 3);
            for (JsonObject parcel : server.metrixParcels) assertTrue(parcel.getAsJsonArray("events").size() <= 2);
        }
    }

    @Test
    public void anErrorInAnSdkSchedulerReachesTheCrashReportEndpoint() {
        server.metrixConfig.addProperty("sentryDsn", "dsn-key");
        startSdk();

        Schedulers.computationScheduler.scheduleDirect(() -> {
            throw new IllegalStateException("store failed", new ArithmeticException("cause"));
        });

        waitFor("the crash report", () -> !server.crashReports.isEmpty());
        JsonObject report = server.crashReports.get(0);
        assertEquals("Unhandled error occurred in Metrix computation thread", report.get("message").getAsString());
        assertTrue(report.get("auth").getAsString().contains("sentry_key=dsn-key"));
        JsonObject first = report.getAsJsonArray("exceptions").get(0).getAsJsonObject();
        assertEquals("java.lang.IllegalStateException", first.get("type").getAsString());
        assertEquals("java.lang.ArithmeticException",
                report.getAsJsonArray("exceptions").get(1).getAsJsonObject().get("type").getAsString());
        assertNotNull(report.getAsJsonObject("context").getAsJsonObject("app").get("appId"));
    }
}
