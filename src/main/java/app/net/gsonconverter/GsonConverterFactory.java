/*
 * Supplies HTTP body converters, all built from the one Gson instance. For a requested body type
 * it asks Gson for the adapter of that type. It then hands the Gson and adapter to
 * GsonRequestBodyConverter for outgoing bodies, or to MultiTask for incoming ones. Annotations and
 * the Retrofit instance are not consulted, so the converter returned depends only on the type.
 */
package app.net.gsonconverter;

import com.google.gson.Gson;

import app.brimevio.internal.MultiTask;

import http.RequestBody;
import http.ResponseBody;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import json.JsonDeserializer;

import reflect.TypeToken;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * A {@linkplain Converter.Factory} which uses Gson to
 * convert request and response bodies.
 */
public final class GsonConverterFactory extends Converter.Factory {
    public final Gson gson;

    public GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                    Annotation[] methodAnnotations, Retrofit retrofit) {
        JsonDeserializer<?> adapter = gson.getAdapter(new TypeToken<>(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                            Retrofit retrofit) {
        JsonDeserializer<?> adapter = gson.getAdapter(new TypeToken<>(type));
        return new MultiTask(gson, adapter);
    }
}
