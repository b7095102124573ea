/*
 * Takes the next argument off a shared argument list as a string, using the given fallback when
 * the list is empty.
 */
package debug;

import java.util.concurrent.Callable;

import kotlin.Pair;
import logging.LogHelper;

public final class NextStringParam<V> implements Callable<String> {
    public final ListParams args;
    public final String fallback;
    public final String paramName;

    public NextStringParam(ListParams args, String fallback, String paramName) {
        this.args = args;
        this.fallback = fallback;
        this.paramName = paramName;
    }

    @Override
    public String call() {
        if (args.params.isEmpty()) {
            if (fallback != null) {
                return fallback;
            }
            LogHelper.logger.warn(
                    "Debug",
                    "Insufficient parameters given for debug command",
                    new Pair<>("Missing Param", paramName)
            );
            // Without a fallback the caller gets an empty string after the warning.
            return "";
        }
        // Removing index 0 consumes the argument: two calls on ["a", "b"] return "a" then "b".
        return args.params.remove(0);
    }
}
