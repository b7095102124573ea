/*
 * String-keyed mutable map that adds a put carrying a per-entry Duration timeout.
 */
package app.data;

import java.util.Map;

import kotlin.jvm.internal.markers.KMutableMap;

public interface TimedMap<T> extends Map<String, T>, KMutableMap {
    T putWithTimeout(String key, T value, Duration timeout);
}
