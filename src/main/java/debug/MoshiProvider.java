/*
 * Holds one shared Moshi instance built with number, time-unit and date adapters, hands out
 * adapters from it, and lets callers extend its configuration by rebuilding it.
 */
package debug;

import co.brimevio.plus.internal.DateAdapter;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.lang.reflect.Type;

import app.data.TimeUnitAdapterFactory;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MoshiProvider {
    public Moshi moshi;

    public MoshiProvider() {
        moshi = new Moshi.Builder()
                .add(new DoubleAdapterFactory())
                .add(TimeUnitAdapterFactory.FACTORY)
                .add(new DateAdapter())
                .build();
    }

    public final <T> JsonAdapter<T> classAdapter(Class<T> classType) {
        return moshi.adapter(classType);
    }

    public final <T> JsonAdapter<T> typeAdapter(Type classType) {
        return moshi.adapter(classType);
    }

    /**
     * Adapters obtained before this call still come from the old instance; only later classAdapter
     * or typeAdapter calls see the added configuration.
     */
    public final void configure(Function1<? super Moshi.Builder, Unit> block) {
        Moshi.Builder builder = moshi.newBuilder();
        block.invoke(builder);
        moshi = builder.build();
    }
}
