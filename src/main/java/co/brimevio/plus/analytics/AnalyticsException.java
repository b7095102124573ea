package co.brimevio.plus.analytics;

import kotlin.Pair;

/**
 * An error of the SDK's analytics (goals, session flow) that carries the data pairs its handlers add to the log
 * record.
 */
public class AnalyticsException extends Exception {
    public final Pair<String, Object>[] data;

    @SafeVarargs
    public AnalyticsException(String message, Pair<String, ?>... data) {
        super(message);
        this.data = (Pair<String, Object>[]) (Pair[]) data;
    }
}
