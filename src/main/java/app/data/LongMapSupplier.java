/*
 * When invoked, builds a Moshi adapter for Map<String, Long> from the store's moshi instance; a
 * new type token and adapter lookup happen on every call.
 */
package app.data;

import com.squareup.moshi.Types;
import java.lang.reflect.Type;
import java.util.Map;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LongMapSupplier extends Lambda implements Function0 {
    public final ApplicationStore store;

    public LongMapSupplier(ApplicationStore store) {
        super(0);
        this.store = store;
    }

    @Override
    public Object invoke() {
        Type type = Types.newParameterizedType(Map.class, String.class, Long.class);
        return store.moshi.adapter(type);
    }
}
