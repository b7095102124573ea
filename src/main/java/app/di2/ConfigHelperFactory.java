/*
 * Returns a new ConfigHelper on every get() call. SingletonHolder keeps one shared factory.
 */
package app.di2;

public final class ConfigHelperFactory implements be.a_2 {
    @Override
    public Object get() {
        return new ConfigHelper();
    }

    public static final class SingletonHolder {
        public static final ConfigHelperFactory INSTANCE = new ConfigHelperFactory();
    }
}
