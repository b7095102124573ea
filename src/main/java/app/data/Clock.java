package app.data;

import android.os.SystemClock;

import java.util.Date;

public final class Clock {
    /**
     * Wall-clock epoch milliseconds, which move if the device clock is changed.
     */
    public static long currentTimeMillis() {
        Date now = new Date();
        return now.getTime();
    }

    /**
     * Milliseconds since the device booted, deep sleep included; unlike currentTimeMillis, a change of the
     * device clock does not move it.
     */
    public static long elapsedRuntime() {
        return SystemClock.elapsedRealtime();
    }
}
