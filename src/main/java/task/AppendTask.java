package task;

import androidx.work.ExistingWorkPolicy;

public abstract class AppendTask extends BaseTask {

    public AppendTask() {
        super(0);
    }

    public ExistingWorkPolicy getWorkPolicy() {
        return ExistingWorkPolicy.APPEND;
    }
}
