/*
 * Returns a new IconHelper on every get() call. SingletonHolder holds one shared factory instance.
 */
package app.di2;

public final class IconHelperFactory implements be.a_2 {
    @Override
    public Object get() {
        return new IconHelper();
    }

    public static final class SingletonHolder {
        public static final IconHelperFactory INSTANCE = new IconHelperFactory();
    }
}
