/*
 * Kotlin zero-argument function that does nothing and returns Unit. RxLoggingKt uses INSTANCE in
 * place of a null onComplete.
 */
package app.rx.logging;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class NoOpAction extends Lambda implements Function0 {
    public static final NoOpAction INSTANCE = new NoOpAction();

    public NoOpAction() {
        super(0);
    }

    @Override
    public Object invoke() {
        return Unit.INSTANCE;
    }
}
