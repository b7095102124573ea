package co.brimevio.plus.dranorio.tasks;

import android.content.Context;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.WorkerParameters;

import java.util.concurrent.TimeUnit;

import app.data.Duration;
import co.brimevio.plus.dranorio.Collectable;
import co.brimevio.plus.dranorio.DranorioModule;
import debug.BrimevioConfig;
import debug.CommandRegistry;
import executor.CollectorExecutor;
import io.reactivex.Single;
import kotlin.Pair;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;
import logging.LogHelper;
import task.AppendTask;
import task.TaskConfig;
import task.TaskWorker;

/**
 * The location module's data collection (WorkManager work): periodic ({@link Options}, scheduled by
 * the module's start), every collector the push server allows runs; on the push server's request
 * ({@link ImmediateOptions}, with the kind's label as {@link #DATA_COLLECTABLE}), that one at once.
 * What they gather goes upstream. The module's component gives it its config and executor
 * (injectTask).
 */
public final class DranorioCollectionTask extends TaskWorker {
    public static final String DATA_COLLECTABLE = "collectable";

    public BrimevioConfig brimevioConfig;
    public CollectorExecutor collectorExecutor;

    public DranorioCollectionTask(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Single<ListenableWorker.Result> perform() {
        DranorioModule module = CommandRegistry.get(DranorioModule.class);
        if (module == null) {
            LogHelper.logger.warn("Dranorio", "Data collection ran before the push SDK started");
            return Single.just(ListenableWorker.Result.retry());
        }
        module.injectTask(this);
        String label = getInputData().getString(DATA_COLLECTABLE);
        if (label == null) {
            return collectorExecutor.collectAll().toSingleDefault(ListenableWorker.Result.success());
        }
        Collectable collectable = Collectable.of(label);
        if (collectable == null) {
            LogHelper.logger.warn("Dranorio", "Collection requested for unknown data", new Pair<>("Collectable", label));
            return Single.just(ListenableWorker.Result.success());
        }
        return collectorExecutor.collectNow(collectable).toSingleDefault(ListenableWorker.Result.success());
    }

    /**
     * The periodic collection: every "data_collection_interval" (6 hours when not set), within the
     * last hour of each period (so the first runs an interval less an hour after the start).
     */
    public static final class Options extends TaskConfig {
        public static final Duration DEFAULT_INTERVAL = new Duration(6, TimeUnit.HOURS);
        public static final Duration FLEX = new Duration(1, TimeUnit.HOURS);

        @Override
        public NetworkType getNetworkType() {
            return NetworkType.NOT_REQUIRED;
        }

        @Override
        public KClass<? extends TaskWorker> getWorkerClass() {
            return JvmClassMappingKt.getKotlinClass(DranorioCollectionTask.class);
        }

        @Override
        public String getTaskName() {
            return "brimevio_data_collection";
        }

        @Override
        public ExistingPeriodicWorkPolicy getPeriodicWorkPolicy() {
            return ExistingPeriodicWorkPolicy.KEEP;
        }

        @Override
        public Duration getTaskData() {
            return new Duration(getConfig().getLong("data_collection_interval", DEFAULT_INTERVAL.toMillis()), TimeUnit.MILLISECONDS);
        }

        @Override
        public Duration getRetryData() {
            return FLEX;
        }
    }

    /** One collection now, of the kind given as the task's data, queued behind the requests before it. */
    public static final class ImmediateOptions extends AppendTask {
        @Override
        public NetworkType getNetworkType() {
            return NetworkType.NOT_REQUIRED;
        }

        @Override
        public KClass<? extends TaskWorker> getWorkerClass() {
            return JvmClassMappingKt.getKotlinClass(DranorioCollectionTask.class);
        }
    }
}
