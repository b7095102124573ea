package task;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.data.ApplicationStore;
import app.data.Duration;
import debug.BrimevioConfig;
import kotlin.jvm.JvmClassMappingKt;
import logging.LogHelper;

/**
 * Schedules the SDK's tasks as WorkManager work. A task's options (a BaseTask) give its worker class, the name of its
 * unique work (the worker's class name when it has none), its network constraint, retry limit and back-off. A
 * TaskConfig is periodic work (its task data is the repeat interval, its retry data the flex interval), any other task
 * one-time work after an optional delay, appended to the pending work of its name for an AppendTask, replacing it
 * otherwise. The data given is the work's input (values other than strings, numbers and booleans as their text).
 */
public final class TaskScheduler {
    public final Context context;
    public final BrimevioConfig brimevioConfig;
    public final ApplicationStore applicationStore;

    public TaskScheduler(Context context, BrimevioConfig brimevioConfig, ApplicationStore applicationStore) {
        this.context = context;
        this.brimevioConfig = brimevioConfig;
        this.applicationStore = applicationStore;
    }

    public void scheduleTask(BaseTask task, Map<String, ?> data, Duration delay) {
        task.setConfig(brimevioConfig);
        Class<? extends ListenableWorker> workerClass = JvmClassMappingKt.getJavaClass(task.getWorkerClass());
        String name = task.getTaskName() != null ? task.getTaskName() : workerClass.getName();
        Data.Builder input = new Data.Builder();
        if (data != null) {
            for (Map.Entry<String, ?> entry : data.entrySet()) {
                Object value = entry.getValue();
                boolean plain = value == null || value instanceof String || value instanceof Number || value instanceof Boolean;
                input.put(entry.getKey(), plain ? value : String.valueOf(value));
            }
        }
        input.putString(TaskWorker.DATA_TASK_NAME, name);
        input.putInt(TaskWorker.DATA_RETRY_LIMIT, task.getRetryLimit());
        NetworkType networkType = task.getNetworkType();
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(networkType != null ? networkType : NetworkType.NOT_REQUIRED)
                .build();
        Duration backoffDelay = task.getParams();
        WorkManager workManager = WorkManager.getInstance(context);
        if (task instanceof TaskConfig) {
            TaskConfig periodic = (TaskConfig) task;
            Duration flex = periodic.getRetryData();
            PeriodicWorkRequest.Builder builder = flex != null
                    ? new PeriodicWorkRequest.Builder(workerClass, periodic.getTaskData().toMillis(), TimeUnit.MILLISECONDS, flex.toMillis(), TimeUnit.MILLISECONDS)
                    : new PeriodicWorkRequest.Builder(workerClass, periodic.getTaskData().toMillis(), TimeUnit.MILLISECONDS);
            builder.setInputData(input.build()).setConstraints(constraints).addTag(name);
            if (task.getBackoffPolicy() != null && backoffDelay != null) {
                builder.setBackoffCriteria(task.getBackoffPolicy(), backoffDelay.toMillis(), TimeUnit.MILLISECONDS);
            }
            workManager.enqueueUniquePeriodicWork(name, periodic.getPeriodicWorkPolicy(), builder.build());
        } else {
            OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(workerClass)
                    .setInputData(input.build()).setConstraints(constraints).addTag(name);
            if (delay != null) {
                builder.setInitialDelay(delay.toMillis(), TimeUnit.MILLISECONDS);
            }
            if (task.getBackoffPolicy() != null && backoffDelay != null) {
                builder.setBackoffCriteria(task.getBackoffPolicy(), backoffDelay.toMillis(), TimeUnit.MILLISECONDS);
            }
            ExistingWorkPolicy policy = task instanceof AppendTask ? ((AppendTask) task).getWorkPolicy() : ExistingWorkPolicy.REPLACE;
            workManager.enqueueUniqueWork(name, policy, builder.build());
        }
        LogHelper.logger.debug("Task", "Task scheduled", new kotlin.Pair<>("Task name", name),
                new kotlin.Pair<>("Delay", delay != null ? delay.format() : "0"));
    }

    /**
     * The name some callers use for scheduleTask.
     */
    public void schedule(BaseTask task, Map<String, ?> data, Duration delay) {
        scheduleTask(task, data, delay);
    }

    // Default-argument bridges: mask bit 2 leaves the data out, bit 4 the delay.
    public static void scheduleTask$default(TaskScheduler scheduler, BaseTask task, Map<String, ?> data, Duration delay, int mask) {
        scheduler.scheduleTask(task, (mask & 2) != 0 ? null : data, (mask & 4) != 0 ? null : delay);
    }

    public static void schedule$default(TaskScheduler scheduler, BaseTask task, Map<String, ?> data, Duration delay, int mask) {
        scheduleTask$default(scheduler, task, data, delay, mask);
    }
}
