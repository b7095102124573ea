package app.rx.logging;

import io.reactivex.functions.Action;
import kotlin.jvm.functions.Function0;

/**
 * Runs a Kotlin function as an RxJava Action (the SAM adapter the subscribe helpers use; the callers pass kind 1).
 */
public final class FunctionAction implements Action {
    public final Function0<?> function;
    public final int kind;

    public FunctionAction(Function0<?> function, int kind) {
        this.function = function;
        this.kind = kind;
    }

    @Override
    public void run() {
        function.invoke();
    }
}
