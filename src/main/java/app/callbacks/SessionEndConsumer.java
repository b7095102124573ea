/*
 * Handles two session-end events chosen by type. Type 0 logs the ending session's id and flow. Any
 * other type schedules SessionEndDetectorTask with a delay read from config.
 */
package app.callbacks;

import co.brimevio.plus.analytics.tasks.SessionEndDetectorTask;

import app.data.PersistedList;
import kotlin.Pair;
import debug.BrimevioConfig;
import io.reactivex.functions.Consumer;
import logging.LogHelper;
import logging.Logger2;
import io.reactivex.disposables.Disposable;
import task.TaskScheduler;
import time.TimeUtils;

public final class SessionEndConsumer<T> implements Consumer<Object> {
    /**
     * Only 0 is told apart in accept, so every nonzero value takes the scheduling path.
     */
    public final int type;
    public final SessionFlowManager session;

    public SessionEndConsumer (SessionFlowManager session, int i) {
        type = i;
        if (i != 1) {
            this.session = session;
        } else {
            this.session = session;
        }
    }

    @Override
    public void accept(Object obj) {
        int i = type;
        // Nonzero types expect a Boolean and type 0 expects a Disposable. Neither value is read
        // beyond its cast.
        if (i != 0) {
            Boolean bool = (Boolean) obj;
            BrimevioConfig config = this.session.brimevioConfig;
            // The -1 default means a missing key also ends up with the fallback delay.
            Number threshold = config.getLong("session_end_threshold", -1L);
            // a negative configured threshold falls back to the default
            if (threshold.longValue() < 0L) {
                threshold = null;
            }
            // A configured 5000 schedules the task after millis(5000). A missing or negative value
            // schedules it after 8 seconds.
            TaskScheduler.scheduleTask$default(this.session.taskScheduler, SessionEndDetectorTask.Options.INSTANCE, null, threshold != null ? TimeUtils.millis(threshold.longValue()) : TimeUtils.seconds(8L), 2);
            return;
        }
        Disposable subscription = (Disposable) obj;
        Logger2 logger = LogHelper.logger;
        Pair<String, ?>[] pairs = new Pair[2];
        String name = this.session.sessionIdHolder.getSessionId();
        pairs[0] = new Pair<>("Id", name);
        PersistedList flow = this.session.sessionFlow;
        pairs[1] = new Pair<>("Flow", flow);
        // The log entry records the current session id together with the whole persisted flow.
        logger.infoWithSubtag("Analytics", "Session", "User session ended", pairs);
    }
}
