package app.data;

import com.squareup.moshi.Types;
import java.lang.reflect.Type;
import java.util.Map;

public final class LongMapSupplier extends oe.h_2 implements ne.a_2 {
    public final ApplicationStore store;

    public LongMapSupplier(ApplicationStore store) {
        super(0);
        this.store = store;
    }

    /**
     * Builds a new Moshi adapter for Map<String, Long> on every call.
     */
    @Override
    public Object b() {
        Type type = Types.newParameterizedType(Map.class, String.class, Long.class);
        return store.moshi.adapter(type);
    }
}
