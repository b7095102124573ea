/*
 * Turns the collected list into a Maybe backed by LatestLocationSource, which emits the newest
 * Location or completes empty for an empty list.
 */
package app.data;

import io.reactivex.Maybe;
import io.reactivex.functions.Function;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class NewestLocationFetcher<T, R> implements Function {
    public static final NewestLocationFetcher INSTANCE = new NewestLocationFetcher<>();

    @Override
    public Object apply(Object o) {
        List list = (List) o;
        Intrinsics.checkNotNullParameter(list, "list");
        LatestLocationSource source = new LatestLocationSource<>(list);
        return Maybe.create(source);
    }
}
