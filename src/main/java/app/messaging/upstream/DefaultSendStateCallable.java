/*
 * Supplies the starting send counter, with count zero and flag unset; each call builds a new
 * counter, so callers never share one mutable instance.
 */
package app.messaging.upstream;

import java.util.concurrent.Callable;

/**
 * Supplies an empty send counter
 */
public final class DefaultSendStateCallable<V> implements Callable<SendCounter> {
    public static final DefaultSendStateCallable INSTANCE;

    static {
        INSTANCE = new DefaultSendStateCallable<Object>();
    }

    @Override
    public SendCounter call() {
        return new SendCounter(0, false);
    }
}
