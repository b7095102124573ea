package app.tasks;

import core.HeaderPair;
import maps.MapUtil;
import mapping.Mapper;
import checks.ParamChecks;

public final class DebugPayloadMapper<T, R> implements Mapper<T, R> {
    public static final DebugPayloadMapper instance = new DebugPayloadMapper();

    @Override
    public Object apply(Object value) {
        // Expects an array with the token at index 0 and the instance id at index 1.
        Object[] it = (Object[]) value;
        ParamChecks.requireNotNull(it, "it");
        return MapUtil.toMap(new HeaderPair("token", it[0]), new HeaderPair("instance_id", it[1]));

    }
}
