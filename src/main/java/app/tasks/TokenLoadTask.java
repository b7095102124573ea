package app.tasks;

import java.util.concurrent.Callable;

/**
 * Checks if a fcm token is available and loads it if not
 */
public final class TokenLoadTask<V> implements Callable {
    public TokenLoadTask(FcmTokenStore tokenStore) {
        this.tokenStore = tokenStore;
    }

    public final FcmTokenStore tokenStore;

    @Override
    public Object call() {
        // Check whether a token is already held
        boolean doesTokenExist = tokenStore.tokenHolder.current.get() != null;
        // Only loads when nothing is held, so an existing token is never replaced; the holder is
        // returned either way.
        if (!doesTokenExist) {
            // Token not held yet, load it from the store
            FcmTokenStore tokenStore = this.tokenStore;
            tokenStore.tokenHolder.set(tokenStore.loadToken());
        }

        return tokenStore.tokenHolder;
    }
}
