package app.data;

import java.util.Date;

public final class Clock {
    /**
     * Wall-clock epoch milliseconds, which move if the device clock is changed.
     */
    public static long currentTimeMillis() {
        Date now = new Date();
        return now.getTime();
    }
}
