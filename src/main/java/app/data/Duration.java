/*
 * Immutable amount of time, stored as a value and its TimeUnit. Comparison, equality, hashing,
 * subtraction and text all go through toMillis, so 1 second and 1000 milliseconds behave as the
 * same Duration.
 */
package app.data;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;

public class Duration {
    public final long value;
    public final TimeUnit unit;

    /**
     * Splits the milliseconds into days, hours, minutes, seconds and milliseconds, and appends
     * only the nonzero parts; 90061001 ms gives "1 days 1 hours 1 minutes 1 seconds 1
     * milliseconds".
     */
    public final String format() {
        long duration = this.toMillis();
        if (duration == 0L) {
            return "0";
        }

        long mill = duration;
        String result = "";
        long day = duration / (long)86400000;
        if (day > 0L) {
            result = result + day + " days";
        }

        duration = mill % (long)86400000;
        long hr = duration / (long)3600000;
        if (hr > 0L) {
            result = result + " " + hr + " hours";
        }

        duration %= (long)3600000;
        long mn = duration / (long)60000;
        if (mn > 0L) {
            result = result + " " + mn + " minutes";
        }

        duration %= (long)60000;
        long sec = duration / (long)1000;
        if (sec > 0L) {
            result = result + " " + sec + " seconds";
        }

        duration %= (long)1000;
        long milli = duration;
        if (duration > 0L) {
            result = result + " " + milli + " milliseconds";
        }

        return result;
    }

    public final int compareDuration(Duration other) {
        Intrinsics.checkNotNullParameter(other, "other");
        long thisDuration = this.toMillis();
        long otherDuration = other.toMillis();
        // Returns -1, 0 or 1 by comparing millisecond totals, so the two units need not match.
        return thisDuration < otherDuration ? -1 : (thisDuration == otherDuration ? 0 : 1);
    }

    public final Duration minus(Duration other) {
        Intrinsics.checkNotNullParameter(other, "other");
        // The result is always in milliseconds and is negative when other is longer.
        return new Duration(this.toMillis() - other.toMillis(), TimeUnit.MILLISECONDS);
    }

    /**
     * TimeUnit conversion truncates, so 36 hours gives 1 day.
     */
    public final long toDays() {
        return this.unit.toDays(this.value);
    }

    public final long toHours() {
        return this.unit.toHours(this.value);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Duration && this.toMillis() == ((Duration)other).toMillis();
    }

    /**
     * TimeUnit.toMillis clamps to Long.MIN_VALUE or Long.MAX_VALUE on overflow instead of
     * wrapping.
     */
    public final long toMillis() {
        return this.unit.toMillis(this.value);
    }

    public final long toSeconds() {
        return this.unit.toSeconds(this.value);
    }

    @Override
    public int hashCode() {
        long millis = this.toMillis();
        // Folds the 64-bit millisecond count into an int the same way Long.hashCode does, which
        // keeps it consistent with equals.
        return (int)(millis ^ millis >>> 32);
    }

    @Override
    public String toString() {
        return String.valueOf(this.toMillis());
    }

    public Duration(long value, TimeUnit timeUnit) {
        super();
        Intrinsics.checkNotNullParameter(timeUnit, "timeUnit");
        this.value = value;
        this.unit = timeUnit;
    }
}
