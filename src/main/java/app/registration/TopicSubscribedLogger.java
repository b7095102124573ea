package app.registration;

import ce.Unit;
import logging.LogHelper;
import ne.Function0;
import oe.Lambda;

/**
 * Deferred callback that logs a subscribed topic under the "Debug" tag and always returns Unit.
 */
public final class TopicSubscribedLogger extends Lambda implements Function0<Unit> {
    public final String topic;

    public TopicSubscribedLogger(String topic) {
        super(0);
        this.topic = topic;
    }

    @Override
    public final Unit invoke() {
        LogHelper.logger.debug("Debug", "Topic " + this.topic + " subscribed");
        return Unit.INSTANCE;
    }
}
