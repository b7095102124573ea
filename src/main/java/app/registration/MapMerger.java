/*
 * BiConsumer that copies every entry of the second map into the first; for a duplicate key, the
 * second map's value replaces the first's.
 */
package app.registration;

import io.reactivex.functions.BiConsumer;

import java.util.Map;

public final class MapMerger<T1, T2> implements BiConsumer {
    public static final MapMerger INSTANCE = new MapMerger();

    @Override
    public final void accept(Object obj, Object obj2) {
        Map map = (Map) obj;
        Map courierData = (Map) obj2;
        map.putAll(courierData);
    }
}
