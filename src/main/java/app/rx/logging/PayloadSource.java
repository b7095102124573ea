package app.rx.logging;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Subscribes to an observable with Kotlin functions for its error, completion and items.
 */
public final class PayloadSource {

    public static <T> Disposable subscribe(Observable<T> source, Function1<? super Throwable, Unit> onError,
                                           Function0<Unit> onComplete, Function1<? super T, Unit> onNext) {
        return source.subscribe(onNext::invoke, onError::invoke, onComplete::invoke);
    }

    private PayloadSource() {
    }
}
