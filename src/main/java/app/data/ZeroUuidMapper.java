package app.data;

public final class ZeroUuidMapper<T, R> implements pa.e_2<T, R> {
    public static final ZeroUuidMapper INSTANCE = new ZeroUuidMapper<>();

    @Override
    public Object apply(Object o) {
        String value = (String) o;
        v3.g_2.k(value, "it");
        // The all-zero UUID becomes an empty string. Every other value passes through unchanged.
        return !v3.g_2.b(value, "00000000-0000-0000-0000-000000000000") ? value : "";
    }
}
