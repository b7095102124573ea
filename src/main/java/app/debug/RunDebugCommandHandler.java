package app.debug;

import co.brimevio.plus.messages.downstream.RunDebugCommandMessage;

import core.Unit;
import debug.RunDebugCommandJob;
import functional.Callback;
import lambdas.Lambda;
import runtime.NullChecks;
import scheduling.BackgroundRunner;

public final class RunDebugCommandHandler extends Lambda implements Callback {
    /**
     * One shared instance; the handler keeps no state.
     */
    public static final RunDebugCommandHandler INSTANCE = new RunDebugCommandHandler();

    @Override
    public Object invoke(Object o) {
        RunDebugCommandMessage message = (RunDebugCommandMessage) o;
        NullChecks.checkNotNullParameter(message, "it");
        // The message is passed to BackgroundRunner rather than run inline; invoke returns Unit
        // whatever the job does.
        BackgroundRunner.run(new RunDebugCommandJob(message));
        return Unit.INSTANCE;
    }

    public RunDebugCommandHandler() {
        super(1);
    }
}
