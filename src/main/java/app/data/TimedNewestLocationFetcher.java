/*
 * Wraps the collected list in a LatestLocationEmitter and returns it inside a va.c_2, for callers
 * that use the pa and va types.
 */
package app.data;

import java.util.List;

public final class TimedNewestLocationFetcher<T, R> implements pa.e_2 {
    public static final TimedNewestLocationFetcher INSTANCE = new TimedNewestLocationFetcher<>();

    @Override
    public Object apply(Object o) {
        List list = (List) o;
        v3.g_2.k(list, "list");
        LatestLocationEmitter emitter = new LatestLocationEmitter<>(list);
        return new va.c_2<>(emitter);
    }
}
