package time;

import java.util.concurrent.TimeUnit;

import app.data.Duration;

/**
 * Durations of whole days, as the notification store and its interaction records keep them.
 */
public final class TimeUtils {

    public static Duration durationOf(long days) {
        return new Duration(days, TimeUnit.DAYS);
    }

    private TimeUtils() {
    }
}
