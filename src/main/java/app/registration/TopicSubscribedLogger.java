/*
 * A zero-argument Kotlin function that logs "Topic <topic> subscribed" at debug level under the
 * "Debug" tag. The topic is fixed when the logger is built.
 */
package app.registration;

import kotlin.Unit;
import logging.LogHelper;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class TopicSubscribedLogger extends Lambda<Unit> implements Function0<Unit> {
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
