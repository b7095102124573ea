package co.brimevio.plus.dranorio.tasks;

import android.content.Context;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.WorkerParameters;

import java.util.concurrent.TimeUnit;

import app.data.Duration;
import co.brimevio.plus.dranorio.DranorioModule;
import debug.BrimevioConfig;
import debug.CommandRegistry;
import executor.CollectorExecutor;
import io.reactivex.Single;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;
import logging.LogHelper;
import task.TaskConfig;
import task.TaskWorker;

/**
 * The location module's periodic data collection (WorkManager work, scheduled by the module's start):
 * every collector the push server allows runs and what they gather goes upstream. The module's
 * component gives it its config and executor (injectTask).
 */
public final class DranorioCollectionTask extends TaskWorker {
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
        return collectorExecutor.collectAll().toSingleDefault(ListenableWorker.Result.success());
    }

    /** The collection's work: periodic, every "data_collection_interval" (6 hours when not set). */
    public static final class Options extends TaskConfig {
        public static final Duration DEFAULT_INTERVAL = new Duration(6, TimeUnit.HOURS);

        @Override
        public NetworkType getNetworkType() {
            return NetworkType.CONNECTED;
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
            return null;
        }
    }
}
