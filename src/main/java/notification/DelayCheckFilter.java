/*
 * Serves two roles over stored notification state. As a predicate, it lets a NotificationMessage
 * through only when no publish time is stored or enough time has passed since the last publish. As
 * a mapper, it turns a Boolean into a BackgroundTask wrapped for the chain. The kind field only
 * changes which BackgroundTask constructor apply uses.
 */
package notification;

import analytics.goals.BackgroundTask;
import co.brimevio.plus.notification.messages.downstream.NotificationMessage;
import time.TimeUtils;

public final class DelayCheckFilter<T, R> implements pa.e_2, pa.f_2 {
    public final int kind;
    public final NotificationStore storage;

    public DelayCheckFilter(NotificationStore notificationStore, int kind) {
        this.kind = kind;
        if (kind != 1) {
            if (kind != 2) {
                this.storage = notificationStore;
                return;
            }
            this.storage = notificationStore;
            return;
        }
        this.storage = notificationStore;
    }

    // Passes when nothing was published yet or the last publish is old enough
    @Override // pa.f_2
    public boolean b(Object obj) {
        v3.g_2.k((NotificationMessage) obj, "it");
        NotificationStore storage = this.storage;
        te.h_2[] properties = NotificationStore.delegatedProperties;
        // A stored value of -1 in lastPublishTime marks that nothing has been published yet.
        if (((Number) storage.lastPublishTime.getValue(storage, properties[0])).longValue() == -1L) {
            return true;
        }
        // Elapsed time is measured in milliseconds against durationOf(1L). An elapsed time exactly
        // equal to that limit passes.
        if (System.currentTimeMillis() - ((Number) storage.lastPublishTime.getValue(storage, properties[0])).longValue() >= TimeUtils.durationOf(1L).toMillis()) {
            return true;
        }
        return false;
    }

    @Override // pa.e_2
    public Object apply(Object obj) {
        if (this.kind == 0) {
            v3.g_2.k((Boolean) obj, "it");
            BackgroundTask task = new BackgroundTask<>(this);
            return new va.h_2<>(task);
        } else {
            v3.g_2.k((Boolean) obj, "it");
            BackgroundTask task = new BackgroundTask<>(this, null);
            return new va.h_2<>(task);
        }
    }
}
