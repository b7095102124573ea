package app.data;

/**
 * The SDK's clock: now() is the current time in epoch milliseconds.
 */
public final class TimeProvider {
    public long now() {
        return System.currentTimeMillis();
    }
}
