package task;

import app.data.Duration;

public abstract class TaskConfig extends BaseTask {

    public TaskConfig() {
        super(0);
    }

    public abstract androidx.work.c_2 getPeriodicWorkPolicy();

    public abstract Duration getRetryData();

    public abstract Duration getTaskData();
}
