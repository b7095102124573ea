package app.data;

public final class TrueFilter<T> implements pa.f_2 {
    public static final TrueFilter INSTANCE = new TrueFilter<>();

    /**
     * Keeps only values that are TRUE.
     */
    @Override
    public boolean b(Object o) {
        Boolean it = (Boolean) o;
        v3.g_2.k(it, "it");
        return it;
    }
}
