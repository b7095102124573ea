/*
 * Moshi factory that wraps the usual adapter for Object in a NumberAdapter, so untyped JSON
 * numbers come back as Long or Double; every other type goes to other factories.
 */
package debug;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Set;


public final class DoubleAdapterFactory implements JsonAdapter.Factory {
    @Override
    public JsonAdapter<?> create(Type type, Set<? extends Annotation> annotations, Moshi moshi) {
        if (!type.equals(Object.class)) {
            return null;
        }
        JsonAdapter<Object> adapter = moshi.nextAdapter(this, type, annotations);
        return new NumberAdapter(adapter);
    }
}
