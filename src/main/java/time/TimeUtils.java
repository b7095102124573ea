package time;

import java.util.concurrent.TimeUnit;

import app.data.Duration;

/**
 * Durations: of whole days, as the notification store and its interaction records keep them, and the session end
 * detection's delays.
 */
public final class TimeUtils {

    public static Duration durationOf(long days) {
        return new Duration(days, TimeUnit.DAYS);
    }

    public static Duration millis(long millis) {
        return new Duration(millis, TimeUnit.MILLISECONDS);
    }

    public static Duration seconds(long seconds) {
        return new Duration(seconds, TimeUnit.SECONDS);
    }

    private TimeUtils() {
    }
}
