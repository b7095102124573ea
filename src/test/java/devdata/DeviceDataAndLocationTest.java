package devdata;

import static com.zaltenia.ScreenDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.LocationResult;
import com.google.firebase.messaging.RemoteMessage;
import com.squareup.moshi.Moshi;
import com.zaltenia.ProcessStart;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import app.data.Duration;
import app.data.LocationRepository;
import app.di.AppComponentImpl;
import co.brimevio.plus.dranorio.DranorioModule;
import co.brimevio.plus.dranorio.geofence.GeofenceReceiver;
import co.brimevio.plus.dranorio.location.LocationUpdateReceiver;
import co.brimevio.plus.fcm.FcmService;
import co.brimevio.plus.messages.downstream.RunDebugCommandMessage;
import debug.CommandRegistry;
import io.reactivex.observers.TestObserver;
import logging.LogHelper;
import logging.LogLevel;
import logging.LogcatHandler;

/**
 * The push SDK's debug commands, crash-report settings, device-data collection, location and geofences from the
 * app's start (the manifest's providers with the real Application G). The push server's part is played through the
 * SDK's messaging service (onMessageReceived), Google Play services' part through the PendingIntents the SDK gives
 * it (a fused-location result, a geofencing event, as Play services fills them in); what goes upstream is seen in
 * Firebase Messaging's send, its broadcast to Play services.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceDataAndLocationTest {
    private static final Moshi MOSHI = new Moshi.Builder().build();
    private Application app;
    private AppComponentImpl component;
    private DranorioModule module;
    private FcmService service;

    @Before
    public void startProcess() {
        ProcessStart.installContentProviders();
        app = RuntimeEnvironment.getApplication();
        component = AppComponentImpl.getInstance();
        module = CommandRegistry.get(DranorioModule.class);
        service = Robolectric.buildService(FcmService.class).create().get();
    }

    @After
    public void restoreLogLevel() {
        LogHelper.logger.setLevelFilter(LogLevel.INFO);
    }

    private void receive(String type, String json) {
        Bundle data = new Bundle();
        data.putString("t" + type, json);
        data.putString("google.message_id", "downstream-" + System.nanoTime());
        service.onMessageReceived(new RemoteMessage(data));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The upstream messages of one type in all the sends so far. */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> sent(int type) {
        List<Map<String, Object>> messages = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (!"com.google.android.gcm.intent.SEND".equals(intent.getAction())) continue;
            String json = intent.getExtras().getString("t" + type);
            if (json == null) continue;
            try {
                messages.addAll((List<Map<String, Object>>) MOSHI.adapter(Object.class).fromJson(json));
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }
        return messages;
    }

    /** Whether the SDK logged the text, in a record's message or its throwable's. */
    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(LogcatHandler.TAG)) {
            if (item.msg.contains(text)) return true;
            if (item.throwable != null && String.valueOf(item.throwable.getMessage()).contains(text)) return true;
        }
        return false;
    }

    /** The repository's last location, waited for on the main thread (where Play services' tasks answer). */
    private static Location lastLocation(LocationRepository repository) {
        TestObserver<Location> observer = repository.getLastLocation().test();
        waitFor("the last location", () -> observer.isTerminated());
        observer.assertNoErrors();
        return observer.values().isEmpty() ? null : observer.values().get(0);
    }

    private static int mutable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0;
    }

    /** The PendingIntent the SDK gave Play services for a receiver, or null when it asked nothing of it. */
    private PendingIntent givenToPlayServices(Class<?> receiver) {
        return PendingIntent.getBroadcast(app, 0, new Intent(app, receiver), PendingIntent.FLAG_NO_CREATE | mutable());
    }

    private static Location location(double lat, double lng, long time) {
        Location location = new Location("fused");
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(20f);
        location.setTime(time);
        return location;
    }

    /** Play services reports a geofence transition through the PendingIntent the SDK gave it. */
    private void playServicesTriggers(String geofenceId) throws Exception {
        Geofence geofence = new Geofence.Builder().setRequestId(geofenceId).setCircularRegion(35.7, 51.4, 200f)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER).setExpirationDuration(Geofence.NEVER_EXPIRE).build();
        Parcel parcel = Parcel.obtain();
        ((Parcelable) geofence).writeToParcel(parcel, 0);
        ArrayList<byte[]> geofences = new ArrayList<>(Collections.singletonList(parcel.marshall()));
        parcel.recycle();
        Intent event = new Intent()
                .putExtra("com.google.android.location.intent.extra.transition", Geofence.GEOFENCE_TRANSITION_ENTER)
                .putExtra("com.google.android.location.intent.extra.geofence_list", geofences)
                .putExtra("com.google.android.location.intent.extra.triggering_location", location(35.7, 51.4, System.currentTimeMillis()));
        PendingIntent given = givenToPlayServices(GeofenceReceiver.class);
        assertNotNull("the SDK gave Play services its geofence intent", given);
        given.send(app, 0, event);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private WorkInfo.State finalState(String name) {
        WorkInfo[] last = new WorkInfo[1];
        waitFor("work " + name, () -> {
            try {
                List<WorkInfo> infos = WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get(5, TimeUnit.SECONDS);
                last[0] = infos.isEmpty() ? null : infos.get(infos.size() - 1);
                return last[0] != null && last[0].getState().isFinished();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        return last[0].getState();
    }

    @Test
    public void aDebugCommandForARegisteredHandlerRunsItAndAnUnknownOneIsLogged() {
        LogHelper.logger.setLevelFilter(LogLevel.DEBUG);
        component.fcmTokenStore.onNewToken("token-7");

        receive("61", "{\"command\":\"fcm_token_value\",\"params\":[]}");
        waitFor("the FCM handler's log", () -> logged("[FCM] FCM token {Token=token-7}"));
        assertFalse(logged("Unknown debug command"));

        receive("61", "{\"command\":\"no_such_command\",\"params\":[\"1\"]}");
        waitFor("the unknown command's log", () -> logged("Unknown debug command, no handler took it {Command Id=no_such_command}"));
    }

    @Test
    public void aCrashReportConfigMessageChangesWhatTheSentryDetailsCommandAnswersAndALaterOneKeepsWhatItLeavesOut() {
        receive("61", "{\"command\":\"details\",\"params\":[]}");
        waitFor("the manifest's settings", () -> logged("[Sentry] Sentry details {Enabled=false, DSN=, Report interval=null}"));

        receive("62", "{\"enabled\":true,\"dsn\":\"http://key@localhost/1\",\"level\":\"ERROR\",\"report_interval\":3600}");
        receive("61", "{\"command\":\"details\",\"params\":[]}");
        waitFor("the message's settings",
                () -> logged("[Sentry] Sentry details {Enabled=true, DSN=http://key@localhost/1, Report interval=3600000}"));

        receive("62", "{\"enabled\":false}");
        receive("61", "{\"command\":\"details\",\"params\":[]}");
        waitFor("the later message's settings",
                () -> logged("[Sentry] Sentry details {Enabled=false, DSN=http://key@localhost/1, Report interval=3600000}"));
    }

    @Test
    public void theCollectionTaskSendsTheDevicesDataUpstream() throws Exception {
        List<WorkInfo> periodic = WorkManager.getInstance(app).getWorkInfosForUniqueWork("brimevio_data_collection").get(5, TimeUnit.SECONDS);
        assertEquals("the start schedules the periodic collection", 1, periodic.size());
        assertEquals(WorkInfo.State.ENQUEUED, periodic.get(0).getState());

        // one parcel with two requests: each kind's data goes upstream
        receive("72", "[{\"collectable\":\"device_state\"},{\"collectable\":\"screen\"}]");
        waitFor("the device's and the screen's data in Firebase's send", () -> !sent(40).isEmpty() && !sent(43).isEmpty());
        Map<String, Object> device = sent(40).get(0);
        assertEquals(Build.MODEL, device.get("model"));
        assertEquals(Build.MANUFACTURER, device.get("brand"));
        assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName, device.get("app_version"));
        assertEquals((long) app.getResources().getDisplayMetrics().widthPixels, ((Number) sent(43).get(0).get("width")).longValue());
    }

    @Test
    public void withPermissionALocationFromPlayServicesReachesTheRepositoryAndWithoutItNoneIsAskedFor() {
        LocationRepository repository = module.locationRepository;
        receive("72", "{\"collectable\":\"location\"}");
        assertEquals(WorkInfo.State.SUCCEEDED, finalState("co.brimevio.plus.dranorio.tasks.DranorioCollectionTask"));
        assertNull("no location was asked of Play services", givenToPlayServices(LocationUpdateReceiver.class));
        assertNull(lastLocation(repository));

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // no location yet: Play services' late failure to tell whether it can locate is no unhandled error
        receive("72", "{\"collectable\":\"location\"}");
        assertEquals(WorkInfo.State.SUCCEEDED, finalState("co.brimevio.plus.dranorio.tasks.DranorioCollectionTask"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(logged("Unhandled exception"));
        repository.requestLocationUpdates(new Duration(10, TimeUnit.MINUTES));
        PendingIntent updates = givenToPlayServices(LocationUpdateReceiver.class);
        assertNotNull("location updates were asked of Play services", updates);

        // Play services reports a location through the intent the SDK gave it
        Location reported = location(35.6892, 51.3890, System.currentTimeMillis());
        Intent result = new Intent().putExtra("com.google.android.gms.location.EXTRA_LOCATION_RESULT",
                LocationResult.create(Collections.singletonList(reported)));
        try {
            updates.send(app, 0, result);
        } catch (PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
        Location last = lastLocation(repository);
        assertNotNull(last);
        assertEquals(35.6892, last.getLatitude(), 1e-9);
        assertEquals(51.3890, last.getLongitude(), 1e-9);

        receive("72", "{\"collectable\":\"location\"}");
        waitFor("the location in Firebase's send", () -> !sent(44).isEmpty());
        assertEquals(35.6892, ((Number) sent(44).get(0).get("lat")).doubleValue(), 1e-9);
    }

    @Test
    public void aGeofenceTriggerDeliversItsMessageOnceAndNotAgainWithinTheRateLimit() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        List<RunDebugCommandMessage> delivered = new ArrayList<>();
        component.sessionStore.onMessage(RunDebugCommandMessage.INFO, message -> {
            delivered.add(message);
            return kotlin.Unit.INSTANCE;
        });
        receive("71", "{\"id\":\"g1\",\"lat\":35.7,\"long\":51.4,\"radius\":200,\"trigger\":1,\"rate_limit\":3600,"
                + "\"message_type\":61,\"message\":{\"command\":\"from_geofence\",\"params\":[]}}");
        waitFor("the geofence to be kept and given to Play services",
                () -> module.manager.geofences.containsKey("g1") && givenToPlayServices(GeofenceReceiver.class) != null);
        assertTrue(delivered.isEmpty());

        playServicesTriggers("g1");
        assertEquals(1, delivered.size());
        assertEquals("from_geofence", delivered.get(0).commandId);
        assertEquals(Integer.valueOf(1), module.manager.triggerCounts.get("g1"));

        playServicesTriggers("g1");
        assertEquals("a second trigger within the rate limit is dropped", 1, delivered.size());
        assertEquals(Integer.valueOf(1), module.manager.triggerCounts.get("g1"));
    }

    @Test
    public void aGeofencePastItsTriggerLimitIsRemovedAndItsRemovalChecked() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        List<RunDebugCommandMessage> delivered = new ArrayList<>();
        component.sessionStore.onMessage(RunDebugCommandMessage.INFO, message -> {
            delivered.add(message);
            return kotlin.Unit.INSTANCE;
        });
        receive("71", "{\"id\":\"g2\",\"lat\":35.7,\"long\":51.4,\"radius\":200,\"limit\":1,"
                + "\"message_type\":61,\"message\":{\"command\":\"once\",\"params\":[]}}");
        waitFor("the geofence to be kept", () -> module.manager.geofences.containsKey("g2"));

        playServicesTriggers("g2");
        playServicesTriggers("g2");
        assertEquals(1, delivered.size());
        assertFalse("past its limit the geofence is forgotten", module.manager.geofences.containsKey("g2"));
        // Play services (absent here) did not confirm the removal: that is reported
        waitFor("the removal check", () -> logged("Failed to remove geofence g2 from any of GeoProviders"));

        // a trigger for a geofence the SDK no longer keeps delivers nothing
        playServicesTriggers("g2");
        assertEquals(1, delivered.size());
    }
}
