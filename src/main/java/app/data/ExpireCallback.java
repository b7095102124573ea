/*
 * Runs when a CacheTask's debounced stream fires. It invokes the fallback, then drops the key from
 * CacheRegistry.pendingRequests so the next call starts a fresh subject, then completes the old
 * subject to end its subscription.
 */
package app.data;

import io.reactivex.subjects.PublishSubject;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ExpireCallback extends Lambda implements Function1 {
    public final CacheTask task;
    public final PublishSubject<Boolean> completer;

    public ExpireCallback(CacheTask task, PublishSubject<Boolean> completer) {
        super(1);
        this.task = task;
        this.completer = completer;
    }

    @Override
    public Object invoke(Object o) {
        Boolean value = (Boolean) o;
        task.fallback.invoke();
        CacheRegistry.pendingRequests.remove(task.key);
        completer.onComplete();
        return Unit.INSTANCE;
    }
}
