package app.data;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.rx.logging.RxLoggingKt;
import scheduling.Schedulers;

/**
 * The CacheTask that carries a value: each call adds its value to the key's list (CacheRegistry.listeners) and
 * restarts the key's wait; once the key has been quiet for the delay, the action is called with all the values
 * gathered, and the next call for the key starts a new cycle.
 */
public final class DelayedCompletionTask extends Lambda<Unit> implements Function0<Unit> {
    public final String key;
    public final long timeoutValue;
    public final TimeUnit timeUnit;
    public final Function1<Object, ?> action;
    public final Object value;

    public DelayedCompletionTask(String key, long timeoutValue, TimeUnit timeUnit, Function1<Object, ?> action, Object value) {
        super(0);
        this.key = key;
        this.timeoutValue = timeoutValue;
        this.timeUnit = timeUnit;
        this.action = action;
        this.value = value;
    }

    @Override
    public Unit invoke() {
        Map<String, PublishSubject<Boolean>> requests = CacheRegistry.pendingRequests;
        Map<String, List<Object>> values = CacheRegistry.listeners;
        List<Object> gathered = values.get(key);
        if (gathered == null) {
            gathered = new ArrayList<>();
            values.put(key, gathered);
        }
        gathered.add(value);
        if (!requests.containsKey(key)) {
            PublishSubject<Boolean> subject = PublishSubject.create();
            requests.put(key, subject);
            Observable<Boolean> delayed = subject.debounce(timeoutValue, timeUnit, Schedulers.fallbackScheduler)
                    .observeOn(Schedulers.mainThread());
            RxLoggingKt.subscribeWithLogging(delayed, new String[0], new Function1<Boolean, Unit>() {
                @Override
                public Unit invoke(Boolean ignored) {
                    List<Object> all = values.remove(key);
                    requests.remove(key);
                    subject.onComplete();
                    action.invoke(all != null ? all : new ArrayList<>());
                    return Unit.INSTANCE;
                }
            });
        }
        PublishSubject<Boolean> pending = requests.get(key);
        if (pending != null) {
            pending.onNext(Boolean.TRUE);
        }
        return Unit.INSTANCE;
    }
}
