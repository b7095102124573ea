package task;

import androidx.work.ExistingPeriodicWorkPolicy;

import app.data.Duration;
import pool.TaskRecord;

public abstract class TaskConfig extends BaseTask {

    public TaskConfig() {
        super(0);
    }

    public abstract ExistingPeriodicWorkPolicy getPeriodicWorkPolicy();

    public abstract Duration getRetryData();

    public abstract Duration getTaskData();

    /**
     * Task options keep no record pool (BaseTask's pool belongs to the pools built with mode 1).
     */
    @Override
    public TaskRecord create() {
        throw new UnsupportedOperationException("Task options keep no record pool");
    }
}
