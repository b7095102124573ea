package app.rx.logging;

import io.reactivex.functions.Consumer;
import kotlin.jvm.functions.Function1;

/**
 * Passes each value to a Kotlin function, as an RxJava Consumer (the SAM adapter the subscribe helpers use; the
 * callers pass kind 1).
 */
public final class ReferrerHolder<T> implements Consumer<T> {
    public final Function1<? super T, ?> function;
    public final int kind;

    public ReferrerHolder(Function1<? super T, ?> function, int kind) {
        this.function = function;
        this.kind = kind;
    }

    @Override
    public void accept(T value) {
        function.invoke(value);
    }
}
