package task;

import com.bumptech.glide.util.Util;

import java.util.ArrayDeque;
import java.util.Queue;

import app.data.Duration;
import config.AppConfig;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KClass;
import pool.TaskRecord;

public abstract class BaseTask {

    // Holds the record pool when built with mode 1, otherwise the config.
    public Object storage;

    public abstract androidx.work.e_2 getNetworkType();

    public abstract KClass<? extends TaskWorker> getWorkerClass();

    public abstract TaskRecord create();

    public Duration getParams() {
        return null;
    }

    public androidx.work.a_2 getBackoffPolicy() {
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

    public AppConfig getConfig() {
        AppConfig config = (AppConfig) this.storage;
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

    public void setConfig(AppConfig config) {
        this.storage = config;
    }

    public BaseTask(int i) {
        if (i != 1) {
            return;
        }
        char[] utilChars = Util.a_5;
        this.storage = new ArrayDeque<>(20);
    }
}
