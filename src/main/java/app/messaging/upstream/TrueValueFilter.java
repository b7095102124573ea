package app.messaging.upstream;

/**
 * Filter out false values
 */
public final class TrueValueFilter<T> implements pa.f_2<Boolean> {
    public static final TrueValueFilter INSTANCE;

    static {
        INSTANCE = new TrueValueFilter<Object>();
    }

    @Override
    public boolean b(final Boolean b) {
        // Unboxing a null Boolean throws NullPointerException.
        final boolean booleanValue = b;
        return booleanValue;
    }
}
