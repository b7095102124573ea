package task;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import io.reactivex.Single;
import kotlin.Pair;
import logging.LogHelper;

/**
 * The WorkManager worker that runs one of the SDK's tasks (TaskScheduler enqueues it from the task's options). A
 * subclass gives the task's work as {@link #perform()}; an error from it ends the work as failed
 * (FailureResultMapper), and a retry past the task's retry limit does too.
 */
public abstract class TaskWorker extends Worker {
    public static final String DATA_TASK_NAME = "brimevio_task_name";
    public static final String DATA_RETRY_LIMIT = "brimevio_task_retry_limit";

    public TaskWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * The task's work, run on WorkManager's worker thread; its input is getInputData().
     */
    public abstract Single<ListenableWorker.Result> perform();

    public String getTaskName() {
        String name = getInputData().getString(DATA_TASK_NAME);
        return name != null ? name : getClass().getName();
    }

    @Override
    public final ListenableWorker.Result doWork() {
        ListenableWorker.Result result = perform()
                .doOnError(e -> LogHelper.logger.errorWithThrowable("Task", "Task failed", e, new Pair<>("Task name", getTaskName())))
                .onErrorReturn((io.reactivex.functions.Function<Throwable, ListenableWorker.Result>) FailureResultMapper.INSTANCE)
                .blockingGet();
        int retryLimit = getInputData().getInt(DATA_RETRY_LIMIT, -1);
        if (ListenableWorker.Result.retry().equals(result) && retryLimit >= 0 && getRunAttemptCount() >= retryLimit) {
            LogHelper.logger.warn("Task", "Task failed after its last retry", new Pair<>("Task name", getTaskName()),
                    new Pair<>("Attempts", getRunAttemptCount() + 1));
            return ListenableWorker.Result.failure();
        }
        return result;
    }
}
