/*
 * A zero-argument Kotlin function that logs "Tag <tag> removed" at debug level under the "Debug"
 * tag each time it is invoked.
 */
package app.registration;

import kotlin.Unit;
import logging.LogHelper;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class TagRemovedLogger extends Lambda<Unit> implements Function0<Unit> {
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
