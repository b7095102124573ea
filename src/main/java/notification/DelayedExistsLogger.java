/*
 * Consumer that ignores its item and writes a fixed debug line under the Notification tag, saying
 * a delayed notification is waiting to be published.
 */
package notification;

import io.reactivex.functions.Consumer;
import logging.LogHelper;

public final class DelayedExistsLogger<T> implements Consumer {
    public static final DelayedExistsLogger INSTANCE = new DelayedExistsLogger<>();

    @Override // pa.d_2
    public void accept(Object obj) {
        LogHelper.logger.debug("Notification", "Delayed notification exists and will be published in 15 seconds");
    }
}
