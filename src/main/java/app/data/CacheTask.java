/*
 * Debounces repeated calls per key and runs the fallback once, after the key has been quiet for
 * the timeout. Each invoke sends a signal into the key's subject in CacheRegistry.pendingRequests.
 * The first call for a key also creates that subject and subscribes its debounced stream to an
 * ExpireCallback, which runs the fallback and removes the key. Example: with a timeout of 500 ms,
 * calls at 0, 200 and 400 ms give one fallback run near 900 ms.
 */
package app.data;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import app.rx.logging.RxLoggingKt;
import scheduling.Schedulers;

public final class CacheTask extends Lambda implements Function0 {
    public final String key;
    public final long timeoutValue;
    public final TimeUnit timeUnit;
    public final Function0 fallback;

    public CacheTask(String key, long timeoutValue, TimeUnit timeUnit, Function0 fallback) {
        super(0);
        this.key = key;
        this.timeoutValue = timeoutValue;
        this.timeUnit = timeUnit;
        this.fallback = fallback;
    }

    @Override
    public Object invoke() {
        Map<String, PublishSubject<Boolean>> requests = CacheRegistry.pendingRequests;
        // Only the first call since the last expiry sets up a subject, so later calls reuse the
        // existing subscription instead of adding another.
        if (!requests.containsKey(key)) {
            PublishSubject<Boolean> subject = PublishSubject.create();
            requests.put(key, subject);
            long timeout = timeoutValue;
            TimeUnit unit = this.timeUnit;
            Schedulers schedulers = Schedulers.INSTANCE;
            Observable<Boolean> delayed = subject.debounce(timeout, unit, Schedulers.fallbackScheduler);

            ExpireCallback callback = new ExpireCallback(this, subject);
            RxLoggingKt.subscribeWithLogging(delayed, new String[0], callback);
        }

        // The subject is read back after the put above, so the call that created it also signals
        // it and starts the timer.
        PublishSubject<Boolean> pending = requests.get(key);
        if (pending != null) {
            pending.onNext(Boolean.TRUE);
        }
        return Unit.INSTANCE;
    }
}
