package debug;

import co.brimevio.plus.messages.downstream.RunDebugCommandMessage;

import java.util.List;

import collections.ListUtils;
import core.HeaderPair;
import core.Unit;
import functions.Function0;
import logging.LogHelper;
import runtime.Lambda;

public final class RunDebugCommandJob extends Lambda implements Function0<Unit> {
    public final RunDebugCommandMessage message;

    public RunDebugCommandJob(RunDebugCommandMessage message) {
        super(0);
        this.message = message;
    }

    @Override
    public Unit invoke() {
        try {
            LogHelper.logger.debug("Debug", "Running debug command...",
                    new HeaderPair<>("Command Id", message.commandId),
                    new HeaderPair<>("Params", message.params));
            // Copy the params so that handlers consuming them don't change the message
            List<String> params = ListUtils.toMutableList(message.params);
            // Handlers run in registry order and the first to return true ends the search. All
            // handlers share one params list, so params consumed by a declining handler are gone
            // for the next.
            for (CommandHandler handler : CommandRegistry.handlers) {
                if (handler.handle(message.commandId, new ListParams(params))) {
                    break;
                }
            }
        } catch (Exception exception) {
            // Any handler failure is logged, and the job still returns normally.
            LogHelper.logger.error("Debug", exception);
        }
        return Unit.INSTANCE;
    }
}
