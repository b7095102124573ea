package app.data;

import com.squareup.moshi.JsonQualifier;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a Duration that is stored in JSON as whole days (TimeUnitAdapterFactory reads it as DAYS).
 */
@Retention(RetentionPolicy.RUNTIME)
@JsonQualifier
public @interface InternalMarker {
}
