package app.data;

import java.util.Map;

public interface TimedMap<T> extends Map<String, T>, pe.c_2 {
    /**
     * Like put, but takes a timeout Duration along with the key and value.
     */
    T putWithTimeout(String key, T value, Duration timeout);
}
