package messaging;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.BiConsumer;

import java.util.Map;

public final class StampMerger<T1, T2> implements BiConsumer {

    public final static StampMerger INSTANCE = new StampMerger();

    /**
     * Copies every entry of the second map into the first. For an equal key, the value merged
     * later replaces the earlier one.
     */
    @Override
    public void accept(Object o, Object o2) {
        Map map = (Map) o;
        Map courierStamp = (Map) o2;
        Intrinsics.checkNotNullExpressionValue(courierStamp, "courierStamp");
        map.putAll(courierStamp);
    }
}
