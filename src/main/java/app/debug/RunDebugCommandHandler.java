/*
 * Singleton one-argument function that rejects a null RunDebugCommandMessage and hands the command
 * to BackgroundRunner as a RunDebugCommandJob instead of running it on the caller's thread,
 * returning Unit.
 */
package app.debug;

import co.brimevio.plus.messages.downstream.RunDebugCommandMessage;

import kotlin.Unit;
import debug.RunDebugCommandJob;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import scheduling.BackgroundRunner;

public final class RunDebugCommandHandler extends Lambda implements Function1 {
    public static final RunDebugCommandHandler INSTANCE = new RunDebugCommandHandler();

    @Override
    public Object invoke(Object o) {
        RunDebugCommandMessage message = (RunDebugCommandMessage) o;
        Intrinsics.checkNotNullParameter(message, "it");
        BackgroundRunner.run(new RunDebugCommandJob(message));
        return Unit.INSTANCE;
    }

    public RunDebugCommandHandler() {
        // The 1 given to Lambda is the function's arity, matching invoke's single argument.
        super(1);
    }
}
