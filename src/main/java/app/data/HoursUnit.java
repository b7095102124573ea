/*
 * Runtime-visible Moshi qualifier that makes TimeUnitAdapterFactory read and write a Duration as
 * whole hours.
 */
package app.data;

import com.squareup.moshi.JsonQualifier;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
@JsonQualifier
public @interface HoursUnit {
}
