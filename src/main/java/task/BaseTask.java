package task;

import com.bumptech.glide.util.Util;

import java.util.ArrayDeque;
import java.util.Queue;

import app.data.Duration;
import androidx.work.BackoffPolicy;
import androidx.work.NetworkType;
import debug.BrimevioConfig;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KClass;
import pool.TaskRecord;

public abstract class BaseTask {

    // Holds the record pool when built with mode 1, otherwise the config.
    public Object storage;

    public abstract NetworkType getNetworkType();

    public abstract KClass<? extends TaskWorker> getWorkerClass();

    public abstract TaskRecord create();

    public Duration getParams() {
        return null;
    }

    public BackoffPolicy getBackoffPolicy() {
        return null;
    }

    public int getRetryLimit() {
        return -1;
    }

    public String getTaskName() {
        return null;
    }

    public TaskRecord acquire() {
        TaskRecord taskRecord = (TaskRecord) ((Queue) this.storage).poll();
        return taskRecord != null ? taskRecord : create();
    }

    public BrimevioConfig getConfig() {
        BrimevioConfig config = (BrimevioConfig) this.storage;
        if (config == null) {
            Intrinsics.throwUninitializedPropertyAccessException("brimevioConfig");
            throw null;
        }
        return config;
    }

    public void release(TaskRecord taskRecord) {
        if (((Queue) this.storage).size() < 20) {
            ((Queue) this.storage).offer(taskRecord);
        }
    }

    public void setConfig(BrimevioConfig config) {
        this.storage = config;
    }

    public BaseTask(int i) {
        if (i != 1) {
            return;
        }
        this.storage = new ArrayDeque<>(20);
    }
}
