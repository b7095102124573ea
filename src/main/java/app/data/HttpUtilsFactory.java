package app.data;

import co.brimevio.plus.utils.HttpUtils;

public final class HttpUtilsFactory implements be.a_2 {

    @Override
    public HttpUtils get() {
        return new HttpUtils();
    }

    public static final class SingletonHolder {
        public static final HttpUtilsFactory INSTANCE = new HttpUtilsFactory();
    }
}
