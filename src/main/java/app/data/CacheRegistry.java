/*
 * Process-wide static registries keyed by string; CacheTask and ExpireCallback share
 * pendingRequests to keep one debounce subject per key.
 */
package app.data;

import io.reactivex.subjects.PublishSubject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CacheRegistry {
    public static final Map<String, PublishSubject<Boolean>> pendingRequests = new LinkedHashMap<>();
    public static final Map<String, List<Object>> listeners = new LinkedHashMap<>();
}
