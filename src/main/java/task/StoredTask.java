package task;

import androidx.work.BackoffPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;

import co.brimevio.plus.internal.task.StoredTaskInfo;

import app.data.Duration;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

public final class StoredTask extends AppendTask {
    public final StoredTaskInfo taskInfo;

    public StoredTask(StoredTaskInfo storedTaskInfo) {
        this.taskInfo = storedTaskInfo;
    }

    @Override // task.BaseTask
    public Duration getParams() {
        return this.taskInfo.backoffDelay;
    }

    @Override // task.BaseTask
    public BackoffPolicy getBackoffPolicy() {
        return this.taskInfo.backoffPolicy;
    }

    @Override // task.BaseTask
    public int getRetryLimit() {
        return this.taskInfo.retryLimit;
    }

    @Override // task.BaseTask
    public NetworkType getNetworkType() {
        return this.taskInfo.networkType;
    }

    @Override // task.BaseTask
    public KClass<? extends TaskWorker> getWorkerClass() {
        try {
            return (KClass<? extends TaskWorker>) JvmClassMappingKt.getKotlinClass(Class.forName(this.taskInfo.taskClassName));
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override // task.BaseTask
    public String getTaskName() {
        return this.taskInfo.taskName;
    }

    @Override // task.AppendTask
    public ExistingWorkPolicy getWorkPolicy() {
        return this.taskInfo.existingWorkPolicy;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
