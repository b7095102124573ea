package kd;

import java.util.concurrent.TimeUnit;

import app.data.Duration;

/**
 * The duration a number of seconds from the push server stands for (the crash-report config's
 * report interval, EventCallback kind 4).
 */
public final class ExceptionUtils {

    public static Duration duration(int seconds) {
        return new Duration(seconds, TimeUnit.SECONDS);
    }

    private ExceptionUtils() {
    }
}
