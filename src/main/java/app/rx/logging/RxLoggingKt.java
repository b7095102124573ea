package app.rx.logging;

import android.annotation.SuppressLint;

import java.util.Arrays;

import analytics.goals.BackgroundTask;
import logging.LogHelper;
import logging.Logger2;

public final class RxLoggingKt {

    /**
     * Subscribes to this completable and runs [onComplete] when it completes. Errors are logged
     * with the [errorLogTags].
     */
    @SuppressLint("CheckResult")
    public static final void justDo(na.a_2 $this$justDo, String[] errorLogTags, ne.a_2<ce.h_2> onComplete) {
        // A null onComplete is replaced by the shared no-op, so the completion action always has
        // something to call.
        if (onComplete == null) {
            onComplete = NoOpAction.INSTANCE;
        }
        $this$justDo.b(new ta.e_2(new pa.d_2<Throwable>() {
            @Override
            public final void c(Throwable ex) {
                Logger2.LogRecord newErrorRecord = LogHelper.logger.newErrorRecord();
                String[] strArr = errorLogTags;
                // The tags are copied each time an error is logged, so every record gets its own
                // array.
                newErrorRecord.withTags(Arrays.copyOf(strArr, strArr.length));
                newErrorRecord.withThrowable(ex);
                newErrorRecord.log();
            }
        }, new FunctionAction(onComplete, 1)));
    }

    /**
     * Subscribes to this observable and passes every item to [onNext]. Errors are logged with the
     * [errorLogTags].
     */
    @SuppressLint("CheckResult")
    public static final <T> void justDo(na.l_2<T> $this$justDo, String[] errorLogTags, ne.l_2<? super T, ce.h_2> onNext) {
        if (onNext == null) {
            onNext = NoOpNextConsumer.INSTANCE;
        }
        // Only an onNext of null is replaced, by a no-op, so items are still consumed and then
        // dropped.
        $this$justDo.t(new ReferrerHolder(onNext, 1), new pa.d_2<Throwable>() {
            @Override
            public final void c(Throwable ex) {
                Logger2.LogRecord newErrorRecord = LogHelper.logger.newErrorRecord();
                String[] strArr = errorLogTags;
                newErrorRecord.withTags(Arrays.copyOf(strArr, strArr.length));
                newErrorRecord.withThrowable(ex);
                newErrorRecord.log();
            }
        }, ra.a_2.c, ra.a_2.d);
    }

    /**
     * Subscribes to this single and passes its value to [onSuccess]. Errors are logged with the
     * [errorLogTags].
     */
    @SuppressLint("CheckResult")
    public static final <T> void justDo(na.r_2<T> $this$justDo, String[] errorLogTags, ne.l_2<? super T, ce.h_2> onSuccess) {
        // As with the other overloads, a null onSuccess becomes a no-op that ignores the value.
        if (onSuccess == null) {
            onSuccess = NoOpSingleConsumer.INSTANCE;
        }
        $this$justDo.b(new ta.f_2<>(new ReferrerHolder(onSuccess, 1), new pa.d_2<Throwable>() {
            @Override
            public final void c(Throwable ex) {
                Logger2.LogRecord newErrorRecord = LogHelper.logger.newErrorRecord();
                String[] strArr = errorLogTags;
                newErrorRecord.withTags(Arrays.copyOf(strArr, strArr.length));
                newErrorRecord.withThrowable(ex);
                newErrorRecord.log();
            }
        }));
    }

    /**
     * Subscribes to this and passes every item to [onNext]. Upstream errors are logged with the
     * [errorLogTags]. An exception thrown by [onNext] is passed to [onError], or logged with the
     * [errorLogTags] when [onError] is null, so it does not end the subscription.
     */
    @SuppressLint("CheckResult")
    public static final <T> void keepDoing(na.l_2<T> $this$keepDoing, String[] errorLogTags, ne.l_2<? super Throwable, ce.h_2> onError, ne.l_2<? super T, ce.h_2> onNext) {
        pa.d_2<Object> emptyConsumer = ra.a_2.d;
        pa.a_2 emptyAction = ra.a_2.c;
        // Upstream errors are logged here, in the side-effect step, before the stream reaches the
        // subscriber below.
        na.l_2<T> compose = $this$keepDoing.h(emptyConsumer, new pa.d_2<Throwable>() {
            @Override
            public final void c(Throwable ex) {
                Logger2.LogRecord newErrorRecord = LogHelper.logger.newErrorRecord();
                String[] strArr = errorLogTags;
                newErrorRecord.withTags(Arrays.copyOf(strArr, strArr.length));
                newErrorRecord.withThrowable(ex);
                newErrorRecord.log();
            }
        }, emptyAction, emptyAction).s((na.o_2<? extends T>) xa.r_2.e);
        compose.t(new pa.d_2<T>() {
            @Override
            public final void c(T t) {
                // Only an Exception thrown by onNext is caught here, so the subscription is not
                // ended. An Error still propagates.
                try {
                    ne.l_2<? super T, ce.h_2> callback = onNext;
                    if (callback != null) {
                        callback.d(t);
                    }
                } catch (Exception e) {
                    // When onError is given, it receives the exception and nothing is logged.
                    ne.l_2<? super Throwable, ce.h_2> callback2 = onError;
                    if (callback2 != null) {
                        callback2.d(e);
                        return;
                    }
                    Logger2.LogRecord newErrorRecord = LogHelper.logger.newErrorRecord();
                    String[] strArr = errorLogTags;
                    newErrorRecord.withTags(Arrays.copyOf(strArr, strArr.length));
                    newErrorRecord.withThrowable(e);
                    newErrorRecord.log();
                }
            }
        }, new pa.d_2<Throwable>() {
            // This is reached only if the stream still ends with an error. The message marks that
            // the stream has terminated.
            @Override
            public final void c(Throwable ex) {
                Logger2.LogRecord newErrorRecord = LogHelper.logger.newErrorRecord();
                newErrorRecord.withMessage("Unhandled exception occurred in relay causing it to terminate");
                String[] strArr = errorLogTags;
                newErrorRecord.withTags(Arrays.copyOf(strArr, strArr.length));
                newErrorRecord.withThrowable(ex);
                newErrorRecord.log();
            }
        }, emptyAction, emptyConsumer);
    }

    // Default-argument bridge; onError is always passed on as null.
    public static void keepDoing$default(na.l_2 $this$keepDoing, String[] errorLogTags, ne.l_2 onError, ne.l_2 onNext, int mask) {
        // Mask bit 4 means onNext was left out. It becomes null, so every item is ignored.
        if ((mask & 4) != 0) {
            onNext = null;
        }
        keepDoing($this$keepDoing, errorLogTags, null, onNext);
    }

    /**
     * Creates a single that emits the result of [supplier] when subscribed.
     */
    public static final <T> na.r_2<T> singleFromCallable(ne.a_2<? extends T> supplier) {
        // Uses kind 0: a null result from the supplier is signalled as a NullPointerException.
        return new CallableSingle<>(new BackgroundTask(supplier), 0);
    }
}
