/*
 * Wraps a parameter map as component data, handing the same map back as a one-item Single; the
 * wildcard map is cast unchecked to Map<String, Object>.
 */
package app.params;

import app.messaging.upstream.ComponentDataProvider;

import java.util.Map;

import io.reactivex.Single;

public final class ParamsHolder extends ComponentDataProvider {
    public final Map<String, Object> params;

    public ParamsHolder(Map<String, ?> params) {
        this.params = (Map<String, Object>) params;
    }

    @Override
    public Single<Map<String, Object>> getComponentData() {
        return Single.just(params);
    }
}
