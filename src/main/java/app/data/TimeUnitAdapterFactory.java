/*
 * Moshi adapter factory that serializes a Duration as a single JSON number, in a unit chosen by a
 * qualifier annotation. create returns null for every other type so that Moshi tries other
 * factories. Otherwise it builds a TimeUnitAdapter holding the matching annotation class; that
 * adapter maps the class to a TimeUnit when reading and converts the Duration to that unit when
 * writing. Without a recognized qualifier the unit is milliseconds.
 */
package app.data;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import kotlin.collections.SetsKt;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.internal.Intrinsics;

public final class TimeUnitAdapterFactory implements JsonAdapter.Factory {
    public static final TimeUnitAdapterFactory INSTANCE = new TimeUnitAdapterFactory();
    /**
     * The name MoshiProvider uses for the same instance.
     */
    public static final TimeUnitAdapterFactory FACTORY = INSTANCE;
    /**
     * Recognized qualifiers; InternalMarker stands for days in both directions of TimeUnitAdapter.
     */
    public static final Set<Class<? extends Annotation>> annotationTypes = SetsKt.<Class<? extends Annotation>>setOf(new Class[]{MillisUnit.class, SecondsUnit.class, MinutesUnit.class, HoursUnit.class, InternalMarker.class});

    @Override
    public JsonAdapter<?> create(Type type, Set<? extends Annotation> annotations, Moshi moshi) {
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(annotations, "annotations");
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        if (!Intrinsics.areEqual(type, Duration.class)) {
            return null;
        }

        // The first annotation that matches any recognized type decides the unit; unrelated
        // annotations are passed over.
        for (Annotation annotation : annotations) {
            for (Class elementType : annotationTypes) {
                Intrinsics.checkNotNullParameter(annotation, "$this$annotationClass");
                Class annotationType = annotation.annotationType();
                Intrinsics.checkNotNullExpressionValue(annotationType, "(this as java.lang.annot…otation).annotationType()");
                // Converts the annotation's Java class to a Kotlin class and back before comparing
                // it with each entry.
                if (Intrinsics.areEqual(JvmClassMappingKt.getJavaClass(JvmClassMappingKt.getKotlinClass(annotationType)), elementType)) {
                    return new TimeUnitAdapter(elementType);
                }
            }
        }

        // With no recognized qualifier, the number is taken as milliseconds.
        return new TimeUnitAdapter(MillisUnit.class);
    }

    public static final class TimeUnitAdapter extends JsonAdapter {
        /**
         * Holds one of the recognized annotation classes; any other value makes fromJson and
         * toJson throw IllegalArgumentException.
         */
        public final Object annotation;

        @Override
        public Duration fromJson(JsonReader reader) throws IOException {
            Intrinsics.checkNotNullParameter(reader, "reader");
            // With SecondsUnit, a JSON 90 becomes Duration(90, SECONDS), which compares equal to
            // 90000 milliseconds.
            long value = reader.nextLong();
            TimeUnit timeUnit;
            if (Intrinsics.areEqual(this.annotation, MillisUnit.class)) {
                timeUnit = TimeUnit.MILLISECONDS;
            } else if (Intrinsics.areEqual(this.annotation, SecondsUnit.class)) {
                timeUnit = TimeUnit.SECONDS;
            } else if (Intrinsics.areEqual(this.annotation, MinutesUnit.class)) {
                timeUnit = TimeUnit.MINUTES;
            } else if (Intrinsics.areEqual(this.annotation, HoursUnit.class)) {
                timeUnit = TimeUnit.HOURS;
            } else {
                if (!Intrinsics.areEqual(this.annotation, InternalMarker.class)) {
                    throw new IllegalArgumentException("Invalid time unit annotation " + this.annotation);
                }

                timeUnit = TimeUnit.DAYS;
            }

            return new Duration(value, timeUnit);
        }

        @Override
        public void toJson(JsonWriter writer, Object o) throws IOException {
            Duration value = (Duration) o;
            Intrinsics.checkNotNullParameter(writer, "writer");
            Long result;
            // Conversions truncate toward zero: 1500 ms written under SecondsUnit becomes 1, and
            // reading that back yields 1000 ms.
            if (Intrinsics.areEqual(this.annotation, MillisUnit.class)) {
                result = value != null ? value.toMillis() : null;
            } else if (Intrinsics.areEqual(this.annotation, SecondsUnit.class)) {
                result = value != null ? value.toSeconds() : null;
            } else if (Intrinsics.areEqual(this.annotation, MinutesUnit.class)) {
                result = value != null ? value.unit.toMinutes(value.value) : null;
            } else if (Intrinsics.areEqual(this.annotation, HoursUnit.class)) {
                result = value != null ? value.toHours() : null;
            } else {
                if (!Intrinsics.areEqual(this.annotation, InternalMarker.class)) {
                    throw new IllegalArgumentException("Invalid time unit annotation " + this.annotation);
                }

                result = value != null ? value.toDays() : null;
            }

            // A null Duration reaches writer.value as a null Long and is written as JSON null.
            writer.value(result);
        }

        /**
         * The constructor rejects null, so every adapter carries a unit marker.
         */
        public TimeUnitAdapter(Object timeUnit) {
            super();
            Intrinsics.checkNotNullParameter(timeUnit, "timeUnit");
            this.annotation = timeUnit;
        }
    }
}
