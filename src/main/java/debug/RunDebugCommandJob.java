/*
 * Runs one downstream debug command message: logs it, copies its parameters, and offers the
 * command id to each registered handler in order until one reports it handled. An unhandled id
 * produces a warning and any exception is logged, so invoke returns Unit in every case.
 */
package debug;

import co.brimevio.plus.messages.downstream.RunDebugCommandMessage;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import logging.LogHelper;
import kotlin.jvm.internal.Lambda;

public final class RunDebugCommandJob extends Lambda<Unit> implements Function0<Unit> {
    public final RunDebugCommandMessage message;

    public RunDebugCommandJob(RunDebugCommandMessage message) {
        super(0);
        this.message = message;
    }

    @Override
    public Unit invoke() {
        try {
            LogHelper.logger.debug("Debug", "Running debug command...",
                    new Pair<>("Command Id", message.commandId),
                    new Pair<>("Params", message.params));
            // Copy the params so that handlers consuming them don't change the message
            List<String> params = CollectionsKt.toMutableList((Iterable<String>) message.params);
            boolean handled = false;
            // Every handler gets a ListParams over the same copied list, so arguments a handler
            // removes before returning false are gone for the handlers after it.
            for (CommandHandler handler : CommandRegistry.handlers) {
                if (handler.handle(message.commandId, new ListParams(params))) {
                    handled = true;
                    break;
                }
            }
            if (!handled) {
                LogHelper.logger.warn("Debug", "Unknown debug command, no handler took it",
                        new Pair<>("Command Id", message.commandId));
            }
        } catch (Exception exception) {
            LogHelper.logger.error("Debug", exception);
        }
        return Unit.INSTANCE;
    }
}
