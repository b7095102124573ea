package task;

import androidx.work.ExistingWorkPolicy;

import pool.TaskRecord;

public abstract class AppendTask extends BaseTask {

    public AppendTask() {
        super(0);
    }

    public ExistingWorkPolicy getWorkPolicy() {
        return ExistingWorkPolicy.APPEND;
    }

    /**
     * Task options keep no record pool (BaseTask's pool belongs to the pools built with mode 1).
     */
    @Override
    public TaskRecord create() {
        throw new UnsupportedOperationException("Task options keep no record pool");
    }
}
