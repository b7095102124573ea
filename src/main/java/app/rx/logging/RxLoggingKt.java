/*
 * Subscribes to RxJava Completable, Observable and Single sources with Kotlin callbacks. Each
 * error is written as a LogHelper.logger error record carrying a copy of the caller's tags. Null
 * callbacks are replaced by the NoOp lambdas, so items and completion are still consumed.
 * keepDoing catches exceptions from onNext so one bad item does not end the stream. It also turns
 * upstream errors into normal completion after logging them. The subscribeWithLogging,
 * keepDoingAndLog and subscribeAndLogErrors methods only forward to justDo or keepDoing.
 */
package app.rx.logging;

import android.annotation.SuppressLint;

import java.util.Arrays;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.CallbackCompletableObserver;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import logging.LogHelper;
import logging.Logger2;

public final class RxLoggingKt {

    /**
     * Subscribes to this completable and runs [onComplete] when it completes. Errors are logged
     * with the [errorLogTags].
     */
    @SuppressLint("CheckResult")
    public static final void justDo(Completable $this$justDo, String[] errorLogTags, Function0<Unit> onComplete) {
        // Ensures FunctionAction always wraps a non-null function.
        if (onComplete == null) {
            onComplete = NoOpAction.INSTANCE;
        }
        $this$justDo.subscribe(new CallbackCompletableObserver(new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable ex) {
                Logger2.LogRecord newErrorRecord = LogHelper.logger.newErrorRecord();
                String[] strArr = errorLogTags;
                // Arrays.copyOf gives each record its own array. A null errorLogTags throws
                // NullPointerException here, inside the error handler itself.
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
    public static final <T> void justDo(Observable<T> $this$justDo, String[] errorLogTags, Function1<? super T, Unit> onNext) {
        if (onNext == null) {
            onNext = NoOpNextConsumer.INSTANCE;
        }
        // With EMPTY_ACTION for completion and emptyConsumer for subscription, completing does
        // nothing and no disposable is kept.
        $this$justDo.subscribe(new ReferrerHolder(onNext, 1), new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable ex) {
                Logger2.LogRecord newErrorRecord = LogHelper.logger.newErrorRecord();
                String[] strArr = errorLogTags;
                newErrorRecord.withTags(Arrays.copyOf(strArr, strArr.length));
                newErrorRecord.withThrowable(ex);
                newErrorRecord.log();
            }
        }, Functions.EMPTY_ACTION, Functions.emptyConsumer());
    }

    /**
     * Subscribes to this single and passes its value to [onSuccess]. Errors are logged with the
     * [errorLogTags].
     */
    @SuppressLint("CheckResult")
    public static final <T> void justDo(Single<T> $this$justDo, String[] errorLogTags, Function1<? super T, Unit> onSuccess) {
        if (onSuccess == null) {
            onSuccess = NoOpSingleConsumer.INSTANCE;
        }
        // ConsumerSingleObserver routes the success value to the ReferrerHolder and the error to
        // the logging consumer; exactly one of them runs.
        $this$justDo.subscribe(new ConsumerSingleObserver<>(new ReferrerHolder(onSuccess, 1), new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable ex) {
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
    public static final <T> void keepDoing(Observable<T> $this$keepDoing, String[] errorLogTags, Function1<? super Throwable, Unit> onError, Function1<? super T, Unit> onNext) {
        Consumer<Object> emptyConsumer = Functions.emptyConsumer();
        io.reactivex.functions.Action emptyAction = Functions.EMPTY_ACTION;
        // doOnError logs the upstream error first. onErrorResumeNext then replaces it with an
        // empty source, so the stream completes instead of reaching the subscriber's error
        // consumer.
        Observable<T> compose = $this$keepDoing.doOnError(new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable ex) {
                Logger2.LogRecord newErrorRecord = LogHelper.logger.newErrorRecord();
                String[] strArr = errorLogTags;
                newErrorRecord.withTags(Arrays.copyOf(strArr, strArr.length));
                newErrorRecord.withThrowable(ex);
                newErrorRecord.log();
            }
        }).onErrorResumeNext(Observable.<T>empty());
        compose.subscribe(new Consumer<T>() {
            @Override
            public final void accept(T t) {
                // Only Exception is caught. An Error thrown by onNext, or anything thrown by
                // onError or the logging below, escapes to RxJava's lambda observer.
                try {
                    Function1<? super T, Unit> callback = onNext;
                    // With a null onNext, items are consumed and discarded.
                    if (callback != null) {
                        callback.invoke(t);
                    }
                } catch (Exception e) {
                    Function1<? super Throwable, Unit> callback2 = onError;
                    // A non-null onError takes over completely, and the exception is then not
                    // logged.
                    if (callback2 != null) {
                        callback2.invoke(e);
                        return;
                    }
                    Logger2.LogRecord newErrorRecord = LogHelper.logger.newErrorRecord();
                    String[] strArr = errorLogTags;
                    newErrorRecord.withTags(Arrays.copyOf(strArr, strArr.length));
                    newErrorRecord.withThrowable(e);
                    newErrorRecord.log();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable ex) {
                // Reached only by throwables that escape the onNext consumer above, since upstream
                // errors were already turned into completion. RxJava disposes the subscription
                // before calling this.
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
    public static void keepDoing$default(Observable $this$keepDoing, String[] errorLogTags, Function1 onError, Function1 onNext, int mask) {
        // For example, mask 4 clears onNext too, so keepDoing only drains items and logs upstream
        // errors.
        if ((mask & 4) != 0) {
            onNext = null;
        }
        keepDoing($this$keepDoing, errorLogTags, null, onNext);
    }

    /**
     * Creates a single that emits the result of [supplier] when subscribed.
     */
    public static final <T> Single<T> singleFromCallable(Function0<? extends T> supplier) {
        // Adapts the Kotlin supplier to a Callable. RxJava's fromCallable calls it once per
        // subscription and signals a null result as an error.
        return Single.fromCallable(supplier::invoke);
    }

    // The names the callers use for the subscribe helpers above.

    public static final void subscribeWithLogging(Completable source, String[] errorLogTags, Function0<Unit> onComplete) {
        // Forwards to justDo for a Completable.
        justDo(source, errorLogTags, onComplete);
    }

    public static final <T> void subscribeWithLogging(Observable<T> source, String[] errorLogTags, Function1<? super T, Unit> onNext) {
        // Forwards to justDo. Exceptions from onNext are not caught here, unlike the four-argument
        // overload.
        justDo(source, errorLogTags, onNext);
    }

    public static final <T> void subscribeWithLogging(Single<T> source, String[] errorLogTags, Function1<? super T, Unit> onSuccess) {
        // Forwards to justDo for a Single.
        justDo(source, errorLogTags, onSuccess);
    }

    /**
     * Like keepDoing: an exception thrown by onNext goes to onError (or is logged), upstream errors are logged.
     */
    public static final <T> void subscribeWithLogging(Observable<T> source, String[] errorLogTags, Function1<? super Throwable, Unit> onError, Function1<? super T, Unit> onNext) {
        // Forwards unchanged to keepDoing.
        keepDoing(source, errorLogTags, onError, onNext);
    }

    // Default-argument bridge: mask bit 2 leaves onError out, bit 4 onNext.
    public static void subscribeWithLogging$default(Observable source, String[] errorLogTags, Function1 onError, Function1 onNext, int mask) {
        // For example, mask 2 with an onNext given passes onError as null and keeps onNext, so
        // exceptions from onNext are logged. Mask 6 passes both as null.
        keepDoing(source, errorLogTags, (mask & 2) != 0 ? null : onError, (mask & 4) != 0 ? null : onNext);
    }

    /**
     * Forwards unchanged to keepDoing.
     */
    public static final <T> void keepDoingAndLog(Observable<T> source, String[] errorLogTags, Function1<? super Throwable, Unit> onError, Function1<? super T, Unit> onNext) {
        keepDoing(source, errorLogTags, onError, onNext);
    }

    /**
     * Same as subscribeWithLogging for a Completable, forwarding to justDo.
     */
    public static final void subscribeAndLogErrors(Completable source, String[] errorLogTags, Function0<Unit> onComplete) {
        justDo(source, errorLogTags, onComplete);
    }
}
