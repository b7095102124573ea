package co.brimevio.plus.utils.moshi;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.functions.Function1;

/**
 * JSON of a base type whose values are of several subtypes: each value's JSON object carries its subtype's label
 * under {@link #labelKey}, and the subtype's adapter (from its provider) reads and writes the rest. An object with a
 * label that no subtype has is read by {@link #fallbackAdapterProvider}'s adapter; one without a label, or that its
 * adapter can't read, is {@link #fallbackValue} (when they are set; else it is a JsonDataException).
 */
public final class RuntimeJsonAdapterFactory<T> implements JsonAdapter.Factory {
    public final Class<T> baseType;
    public final String labelKey;
    private final Map<String, Class<? extends T>> subtypes = new LinkedHashMap<>();
    private final Map<String, Function1<Moshi, ? extends JsonAdapter<?>>> providers = new LinkedHashMap<>();

    public Function1<Moshi, ? extends JsonAdapter<?>> fallbackAdapterProvider;
    public T fallbackValue;

    public RuntimeJsonAdapterFactory(Class<T> baseType, String labelKey) {
        this.baseType = baseType;
        this.labelKey = labelKey;
    }

    public void registerSubtype(String label, Class<? extends T> subtype, Function1<Moshi, ? extends JsonAdapter<?>> provider) {
        if (subtypes.containsKey(label) || subtypes.containsValue(subtype)) {
            throw new IllegalArgumentException("Label " + label + " or type " + subtype + " is already registered");
        }
        subtypes.put(label, subtype);
        providers.put(label, provider);
    }

    @Override
    public JsonAdapter<?> create(Type type, Set<? extends Annotation> annotations, Moshi moshi) {
        if (!annotations.isEmpty() || Types.getRawType(type) != baseType) {
            return null;
        }
        return new Adapter(moshi).nullSafe();
    }

    private final class Adapter extends JsonAdapter<T> {
        private final Moshi moshi;

        Adapter(Moshi moshi) {
            this.moshi = moshi;
        }

        @Override
        @SuppressWarnings("unchecked")
        public T fromJson(JsonReader reader) throws IOException {
            Object json = reader.readJsonValue();
            if (!(json instanceof Map)) {
                throw new JsonDataException("Expected an object for " + baseType.getSimpleName() + " at " + reader.getPath());
            }
            Object label = ((Map<?, ?>) json).get(labelKey);
            Function1<Moshi, ? extends JsonAdapter<?>> provider = providers.get(label);
            if (provider == null && label != null) {
                provider = fallbackAdapterProvider;
            }
            T value = null;
            if (provider != null) {
                try {
                    value = (T) provider.invoke(moshi).fromJsonValue(json);
                } catch (JsonDataException e) {
                    if (fallbackValue == null) throw e;
                }
            }
            if (value == null) {
                if (fallbackValue == null) {
                    throw new JsonDataException("No " + baseType.getSimpleName() + " for " + labelKey + " " + label + " at " + reader.getPath());
                }
                value = fallbackValue;
            }
            return value;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void toJson(JsonWriter writer, T value) throws IOException {
            String label = null;
            for (Map.Entry<String, Class<? extends T>> subtype : subtypes.entrySet()) {
                if (subtype.getValue() == value.getClass()) label = subtype.getKey();
            }
            Function1<Moshi, ? extends JsonAdapter<?>> provider = label != null ? providers.get(label) : fallbackAdapterProvider;
            if (provider == null) {
                throw new IllegalArgumentException("No subtype of " + baseType.getSimpleName() + " is registered for " + value.getClass());
            }
            Map<String, Object> json = new LinkedHashMap<>();
            if (label != null) json.put(labelKey, label);
            json.putAll((Map<String, Object>) ((JsonAdapter<Object>) provider.invoke(moshi)).toJsonValue(value));
            moshi.adapter(Object.class).toJson(writer, json);
        }
    }
}
