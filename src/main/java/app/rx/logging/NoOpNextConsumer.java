/*
 * Kotlin one-argument function that ignores its argument and returns Unit. RxLoggingKt substitutes
 * INSTANCE when an Observable's onNext is null.
 */
package app.rx.logging;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class NoOpNextConsumer extends Lambda implements Function1 {
    public static final NoOpNextConsumer INSTANCE = new NoOpNextConsumer();

    public NoOpNextConsumer() {
        super(1);
    }

    @Override
    public Object invoke(Object p1) {
        return Unit.INSTANCE;
    }
}
