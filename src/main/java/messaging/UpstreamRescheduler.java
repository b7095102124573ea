package messaging;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Consumer;
import logging.LogHelper;
import logging.LogLevel;
import logging.Logger2;

public final class UpstreamRescheduler<T> implements Consumer {

    public static final UpstreamRescheduler INSTANCE = new UpstreamRescheduler();


    @Override
    public void accept(Object obj) {
        Boolean fetched = (Boolean) obj;
        Intrinsics.checkNotNullExpressionValue(fetched, "yes");
        if (fetched) {
            LogHelper.logger.trace("Messaging",
                    "Upstream Sender is run but messages are not available. Rescheduling to wait" +
                            " for pending messages.");
            return;
        }


        Logger2.LogRecord trace = LogHelper.logger.newWarnRecord();
        trace.withMessage("Upstream Sender was run for apparently no reason");
        trace.withTags("Messaging");
        trace.withLogLevel(LogLevel.DEBUG);
        trace.log();
    }
}
