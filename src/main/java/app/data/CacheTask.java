package app.data;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import app.rx.logging.RxLoggingKt;
import scheduling.Schedulers;

public final class CacheTask extends oe.h_2 implements ne.a_2 {
    public final String key;
    public final long timeoutValue;
    public final TimeUnit timeUnit;
    public final ne.a_2 fallback;

    public CacheTask(String key, long timeoutValue, TimeUnit timeUnit, ne.a_2 fallback) {
        super(0);
        this.key = key;
        this.timeoutValue = timeoutValue;
        this.timeUnit = timeUnit;
        this.fallback = fallback;
    }

    /**
     * Every call pushes TRUE into the key's pending subject. Only the first call while the key is
     * absent creates that subject and its subscription.
     */
    @Override
    public Object b() {
        Map<String, zb.a_2<Boolean>> requests = CacheRegistry.pendingRequests;
        // Later calls for the same key reuse the existing subject until ExpireCallback removes it.
        if (!requests.containsKey(key)) {
            zb.a_2<Boolean> subject = new zb.a_2<>();
            requests.put(key, subject);
            long timeout = timeoutValue;
            TimeUnit unit = this.timeUnit;
            Schedulers schedulers = Schedulers.INSTANCE;
            // The stream is built from the stored timeoutValue and timeUnit on the fallback
            // scheduler.
            na.l_2 delayed = subject.f(timeout, unit, Schedulers.fallbackScheduler);

            ExpireCallback callback = new ExpireCallback(this, subject);
            RxLoggingKt.subscribeWithLogging(delayed, new String[0], callback);
        }

        // This also runs on the first call, right after the subject is registered.
        zb.a_2 pending = requests.get(key);
        if (pending != null) {
            pending.d(Boolean.TRUE);
        }
        return ce.h_2.a;
    }
}
