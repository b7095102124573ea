package collectors;

import java.util.Map;

import io.reactivex.Maybe;

/**
 * One of the location module's data collectors: the data it gathers now, or nothing when there is
 * none to give (for example without the permission it needs).
 */
public interface Collector {
    Maybe<Map<String, Object>> collect();
}
