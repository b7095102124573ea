package app.registration;

import ce.Unit;
import logging.LogHelper;
import ne.Function0;
import oe.Lambda;

/**
 * Deferred callback that logs a removed tag under the "Debug" tag and always returns Unit.
 */
public final class TagRemovedLogger extends Lambda implements Function0<Unit> {
    public final String tag;

    public TagRemovedLogger(String tag) {
        super(0);
        this.tag = tag;
    }

    @Override
    public final Unit invoke() {
        LogHelper.logger.debug("Debug", "Tag " + this.tag + " removed");
        return Unit.INSTANCE;
    }
}
