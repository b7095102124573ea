/*
 * Turns a zipped two-element result array into a map, taking element 0 as "token" and element 1 as
 * "instance_id"; a null array fails the Kotlin parameter check.
 */
package app.tasks;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;

public final class DebugPayloadMapper<T, R> implements Function {
    public static final DebugPayloadMapper instance = new DebugPayloadMapper();

    @Override
    public Object apply(Object value) {
        Object[] it = (Object[]) value;
        Intrinsics.checkNotNullParameter(it, "it");
        return MapsKt.mapOf(new Pair("token", it[0]), new Pair("instance_id", it[1]));

    }
}
