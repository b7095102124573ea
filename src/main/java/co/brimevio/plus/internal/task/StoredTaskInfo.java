package co.brimevio.plus.internal.task;

import androidx.work.BackoffPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;

import app.data.Duration;

/**
 * A WorkManager task described by data alone (task.StoredTask schedules it): its worker class by name, the name of its
 * work, its work policy, network constraint, retry limit and back-off.
 */
public final class StoredTaskInfo {
    public final String taskClassName;
    public final String taskName;
    public final ExistingWorkPolicy existingWorkPolicy;
    public final NetworkType networkType;
    public final int retryLimit;
    public final BackoffPolicy backoffPolicy;
    public final Duration backoffDelay;

    public StoredTaskInfo(String taskClassName, String taskName, ExistingWorkPolicy existingWorkPolicy,
                          NetworkType networkType, int retryLimit, BackoffPolicy backoffPolicy, Duration backoffDelay) {
        this.taskClassName = taskClassName;
        this.taskName = taskName;
        this.existingWorkPolicy = existingWorkPolicy;
        this.networkType = networkType;
        this.retryLimit = retryLimit;
        this.backoffPolicy = backoffPolicy;
        this.backoffDelay = backoffDelay;
    }
}
