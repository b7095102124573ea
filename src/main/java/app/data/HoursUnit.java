package app.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a Duration that is stored in JSON as whole hours. toJson drops any partial hour.
 */
@Retention(RetentionPolicy.RUNTIME)
@u9.i_2
public @interface HoursUnit {
}
