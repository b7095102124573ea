/*
 * Maps the all-zero UUID string to an empty string and passes any other string through unchanged;
 * a null input throws from checkNotNullParameter.
 */
package app.data;

import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;

public final class ZeroUuidMapper<T, R> implements Function<T, R> {
    public static final ZeroUuidMapper INSTANCE = new ZeroUuidMapper<>();

    @Override
    public Object apply(Object o) {
        String value = (String) o;
        Intrinsics.checkNotNullParameter(value, "it");
        return !Intrinsics.areEqual(value, "00000000-0000-0000-0000-000000000000") ? value : "";
    }
}
