/*
 * Provider that builds a new HttpUtils on every get; SingletonHolder keeps the one shared factory
 * instance.
 */
package app.data;

import javax.inject.Provider;

import co.brimevio.plus.utils.HttpUtils;

public final class HttpUtilsFactory implements Provider<HttpUtils> {

    @Override
    public HttpUtils get() {
        return new HttpUtils();
    }

    public static final class SingletonHolder {
        public static final HttpUtilsFactory INSTANCE = new HttpUtilsFactory();
    }
}
