package app.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a Duration that is stored in JSON as a whole number of seconds.
 */
@Retention(RetentionPolicy.RUNTIME)
@u9.i_2
public @interface SecondsUnit {
}
