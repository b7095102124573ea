package messaging;

import java.util.LinkedHashMap;
import java.util.concurrent.Callable;

public final class LinkedHashMapFactory<V> implements Callable {

    public static final LinkedHashMapFactory INSTANCE = new LinkedHashMapFactory();

    /**
     * Returns a fresh insertion-ordered map on each call, so merged stamps keep their order.
     */
    @Override
    public Object call() {
        return new LinkedHashMap();
    }
}
