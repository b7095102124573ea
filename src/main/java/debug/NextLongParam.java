/*
 * Takes the next argument off a shared argument list and parses it as a long, removing it so the
 * next reader sees the argument after it.
 */
package debug;

import java.util.concurrent.Callable;

import kotlin.Pair;
import logging.LogHelper;
import kotlin.text.StringsKt;

public final class NextLongParam<V> implements Callable<Long> {
    public final ListParams args;
    public final Long fallback;
    public final String paramName;

    public NextLongParam(ListParams args, Long fallback, String paramName) {
        this.args = args;
        this.fallback = fallback;
        this.paramName = paramName;
    }

    @Override
    public Long call() {
        long value = 0L;
        // With no arguments left the fallback is used; without a fallback a warning is logged and
        // 0 is returned.
        if (args.params.isEmpty()) {
            if (fallback != null) {
                value = fallback;
            } else {
                LogHelper.logger.warn(
                        "Debug",
                        "Insufficient parameters given for debug command",
                        new Pair<>("Missing Param", paramName)
                );
            }
        } else {
            // The argument is removed even when parsing fails, so "abc" yields 0 and is still
            // consumed.
            Long parsed = StringsKt.toLongOrNull(args.params.remove(0));
            if (parsed != null) {
                value = parsed;
            }
        }
        return value;
    }
}
