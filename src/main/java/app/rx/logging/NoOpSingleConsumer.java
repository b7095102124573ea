/*
 * Kotlin one-argument function that ignores its argument and returns Unit. RxLoggingKt substitutes
 * INSTANCE when a Single's onSuccess callback is null.
 */
package app.rx.logging;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class NoOpSingleConsumer extends Lambda implements Function1 {
    public static final NoOpSingleConsumer INSTANCE = new NoOpSingleConsumer();

    public NoOpSingleConsumer() {
        super(1);
    }

    @Override
    public Object invoke(Object p1) {
        return Unit.INSTANCE;
    }
}
