/*
 * Callable that returns a new, empty LinkedHashMap on each call, so insertion order is kept and
 * callers never share a map.
 */
package app.registration;

import java.util.LinkedHashMap;
import java.util.concurrent.Callable;

public final class EmptyMapFactory<V> implements Callable {
    public static final EmptyMapFactory INSTANCE = new EmptyMapFactory();

    @Override
    public final Object call() {
        return new LinkedHashMap();
    }
}
