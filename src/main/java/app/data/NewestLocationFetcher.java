package app.data;

import java.util.List;

public final class NewestLocationFetcher<T, R> implements pa.e_2 {
    public static final NewestLocationFetcher INSTANCE = new NewestLocationFetcher<>();

    @Override
    public Object apply(Object o) {
        // Gets the collected list of locations. An empty list leads to no location being emitted.
        List list = (List) o;
        v3.g_2.k(list, "list");
        LatestLocationSource source = new LatestLocationSource<>(list);
        return new va.c_2<>(source);
    }
}
