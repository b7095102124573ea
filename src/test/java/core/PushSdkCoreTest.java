package core;

import static com.zaltenia.ScreenDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import java.util.ArrayList;
import java.util.Date;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import com.zaltenia.ProcessStart;

import app.data.Duration;
import app.data.InternalMarker;
import app.data.SecondsUnit;
import app.data.UncaughtExceptionReporter;
import co.brimevio.plus.internal.CoreComponent;
import co.brimevio.plus.internal.DateAdapter;
import debug.BrimevioConfig;
import debug.MoshiProvider;
import io.reactivex.Single;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;
import logging.LogHelper;
import logging.Logger2;
import logging.LogcatHandler;
import task.AppendTask;
import task.TaskWorker;

/**
 * The push SDK's core as the app's start brings it up: the SDK's initializer (declared in the manifest) runs with
 * the real Application G, its log reaches Android's log, its config store, task scheduler and crash containment work.
 */
@RunWith(RobolectricTestRunner.class)
public class PushSdkCoreTest {
    private static final List<Throwable> passedOn = new CopyOnWriteArrayList<>();
    private static Thread.UncaughtExceptionHandler before;

    /** Stands for the handler the process had before the SDK started (on a device, the platform's). */
    @BeforeClass
    public static void recordUncaught() {
        before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> passedOn.add(e));
    }

    @AfterClass
    public static void restoreUncaught() {
        Thread.setDefaultUncaughtExceptionHandler(before);
    }

    /** The process starts: the manifest's providers are created, the SDK's initializer among them. */
    @Before
    public void startProcess() {
        ProcessStart.installContentProviders();
    }

    private static List<String> sdkLog() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(LogcatHandler.TAG)) {
            lines.add(item.msg);
        }
        return lines;
    }

    private static boolean logged(String text) {
        return sdkLog().toString().contains(text);
    }

    @Test
    public void theSdkStartsWithTheAppAndLogsToAndroidsLog() {
        CoreComponent component = CoreComponent.get();
        assertNotNull(component);
        assertSame(RuntimeEnvironment.getApplication(), component.context);
        assertTrue(component.lifecycle.isInitialized());
        assertTrue(component.lifecycle.brimevioStartStream().blockingAwait(5, TimeUnit.SECONDS));
        List<String> log = sdkLog();
        assertTrue(log.toString(), log.contains("[Initialization] Brimevio SDK initialized {Modules=" + co.brimevio.plus.internal.BrimevioInitializer.modules().size() + "}"));
        assertTrue(log.toString(), log.contains("[Initialization] Brimevio SDK started"));
    }

    @Test
    public void recordsBelowTheLevelAreDroppedAndAggregatedOnesAreLoggedOncePerWindow() throws Exception {
        Logger2 logger = LogHelper.logger;
        logger.debug("Test", "below the INFO level");
        for (int i = 0; i < 3; i++) {
            logger.newWarnRecord().withTags("Test").withMessage("parcel failed").withData("Id", i)
                    .aggregate("test-window", new Duration(200, TimeUnit.MILLISECONDS), record -> {
                        record.withMessage(record.records.size() + " parcels failed");
                        return kotlin.Unit.INSTANCE;
                    })
                    .log();
        }
        waitFor("the aggregated record", () -> logged("3 parcels failed"));
        List<String> log = sdkLog();
        assertFalse(log.toString(), log.toString().contains("below the INFO level"));
        assertFalse(log.toString(), log.toString().contains("parcel failed"));
        assertEquals(log.toString(), 1, Collections.frequency(log, "[Test] 3 parcels failed (3 records)"));
    }

    @Test
    public void aConfigValueWrittenSurvivesANewConfigStore() throws Exception {
        CoreComponent component = CoreComponent.get();
        BrimevioConfig config = component.config;
        config.putString("preferred_courier", "fcm");
        config.setBoolean("user_consent_provided", true);
        config.putStringList("session_fragment_flow_exception_list", Arrays.asList("a", "b"));
        config.putString("upstream_max_parcel_size", "750");
        config.remove("upstream_max_parcel_size");
        // read back at once, before the batch is written
        assertEquals("fcm", config.getString("preferred_courier", ""));
        waitFor("the batch to be written", () -> logged("Persisted 5 config changes"));

        BrimevioConfig again = new BrimevioConfig(component.context, component.moshiProvider);
        assertEquals("fcm", again.getString("preferred_courier", ""));
        assertTrue(again.getBoolean("user_consent_provided", false));
        assertEquals(Arrays.asList("a", "b"), again.getStringList("session_fragment_flow_exception_list", null));
        assertEquals(500, again.getInteger("upstream_max_parcel_size", 500));
    }

    /** A downstream payload's shape as the SDK's messages declare theirs. */
    static class Timing {
        @SecondsUnit
        Duration interval;
        @InternalMarker
        Duration expiry;
        Duration timeout;
        double badge;
        Date time;
    }

    @Test
    public void theSdksJsonReadsNumbersDurationsAndDates() throws Exception {
        MoshiProvider moshi = CoreComponent.get().moshiProvider;
        // numbers read into untyped values keep whole numbers whole
        Map<?, ?> parcel = (Map<?, ?>) moshi.classAdapter(Object.class)
                .fromJson("{\"t\":3,\"ratio\":0.5,\"ids\":[1,2.5]}");
        assertEquals(3L, parcel.get("t"));
        assertEquals(0.5, parcel.get("ratio"));
        assertEquals(Arrays.asList(1L, 2.5), parcel.get("ids"));

        Timing timing = moshi.classAdapter(Timing.class)
                .fromJson("{\"interval\":90,\"expiry\":7,\"timeout\":1500,\"badge\":3,\"time\":1000}");
        assertEquals(new Duration(90, TimeUnit.SECONDS), timing.interval);
        assertEquals(TimeUnit.DAYS, timing.expiry.unit);
        assertEquals(7L, timing.expiry.value);
        assertEquals(1500L, timing.timeout.toMillis());
        assertEquals(3.0, timing.badge, 0.0);
        assertEquals(new Date(1000), timing.time);
        assertEquals("{\"badge\":3.0,\"expiry\":7,\"interval\":90,\"time\":1000,\"timeout\":1500}",
                moshi.classAdapter(Timing.class).toJson(timing));
    }

    /** A task's work as a test gives it: records its input, then succeeds or fails as its input says. */
    public static class RecordingWorker extends TaskWorker {
        static final List<Map<String, Object>> inputs = new CopyOnWriteArrayList<>();

        public RecordingWorker(Context context, WorkerParameters params) {
            super(context, params);
        }

        @Override
        public Single<ListenableWorker.Result> perform() {
            inputs.add(getInputData().getKeyValueMap());
            if ("fail".equals(getInputData().getString("cause"))) {
                return Single.error(new IllegalStateException("the task failed"));
            }
            return Single.just(ListenableWorker.Result.success());
        }
    }

    static class RecordingTask extends AppendTask {
        private final String name;

        RecordingTask(String name) {
            this.name = name;
        }

        @Override
        public NetworkType getNetworkType() {
            return NetworkType.NOT_REQUIRED;
        }

        @Override
        public KClass<? extends TaskWorker> getWorkerClass() {
            return JvmClassMappingKt.getKotlinClass(RecordingWorker.class);
        }

        @Override
        public String getTaskName() {
            return name;
        }
    }

    /** Waits (running the main thread, where WorkManager starts a worker) for the named work to finish. */
    private static WorkInfo.State finalState(String name) {
        WorkInfo[] last = new WorkInfo[1];
        waitFor("work " + name + " to finish", () -> {
            try {
                List<WorkInfo> infos = WorkManager.getInstance(RuntimeEnvironment.getApplication())
                        .getWorkInfosForUniqueWork(name).get(5, TimeUnit.SECONDS);
                last[0] = infos.isEmpty() ? null : infos.get(infos.size() - 1);
                return last[0] != null && last[0].getState().isFinished();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        return last[0].getState();
    }

    @Test
    public void aTaskScheduledThroughTheTaskSchedulerRunsAsWorkManagerWork() throws Exception {
        RecordingWorker.inputs.clear();
        CoreComponent.get().taskScheduler.scheduleTask(new RecordingTask("test_task"),
                Collections.singletonMap("cause", "init"), null);
        assertEquals(WorkInfo.State.SUCCEEDED, finalState("test_task"));
        Map<String, Object> input = RecordingWorker.inputs.get(0);
        assertEquals("init", input.get("cause"));
        assertEquals("test_task", input.get(TaskWorker.DATA_TASK_NAME));

        // an error from the task's work ends it as failed, and is logged
        CoreComponent.get().taskScheduler.scheduleTask(new RecordingTask("test_failing_task"),
                Collections.singletonMap("cause", "fail"), null);
        assertEquals(WorkInfo.State.FAILED, finalState("test_failing_task"));
        assertEquals(2, RecordingWorker.inputs.size());
        assertTrue(sdkLog().toString(), logged("[Task] Task failed {Task name=test_failing_task}"));
    }

    @Test
    public void anExceptionFromSdkCodeIsContainedAndOneFromAppCodeIsPassedOn() throws Exception {
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof UncaughtExceptionReporter);
        passedOn.clear();

        // the SDK's own code throws on a thread of its own
        Thread sdk = new Thread(() -> new DateAdapter().toJson(null), "sdk-thread");
        sdk.start();
        sdk.join(5000);
        assertTrue(passedOn.toString(), passedOn.isEmpty());
        assertTrue(sdkLog().toString(), sdkLog().toString().contains("Unhandled exception occurred in Brimevio SDK"));
        assertTrue(sdkLog().toString(), sdkLog().toString().contains("{Thread=sdk-thread}"));

        IllegalStateException appError = new IllegalStateException("the app's own fault");
        Thread app = new Thread(() -> {
            throw appError;
        }, "app-thread");
        app.start();
        app.join(5000);
        assertEquals(1, passedOn.size());
        assertSame(appError, passedOn.get(0));
    }
}
