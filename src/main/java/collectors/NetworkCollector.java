package collectors;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.Maybe;

/**
 * How the device is connected now: "wifi", "mobile", "ethernet", "other" or "none", and whether the
 * connection is metered.
 */
public final class NetworkCollector implements Collector {
    public final ConnectivityManager connectivityManager;

    public NetworkCollector(ConnectivityManager connectivityManager) {
        this.connectivityManager = connectivityManager;
    }

    @Override
    public Maybe<Map<String, Object>> collect() {
        if (connectivityManager == null) {
            return Maybe.empty();
        }
        return Maybe.fromCallable(() -> {
            Map<String, Object> data = new LinkedHashMap<>();
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = network != null ? connectivityManager.getNetworkCapabilities(network) : null;
            String type;
            if (capabilities == null) {
                type = "none";
            } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                type = "wifi";
            } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                type = "mobile";
            } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                type = "ethernet";
            } else {
                type = "other";
            }
            data.put("type", type);
            data.put("metered", connectivityManager.isActiveNetworkMetered());
            return data;
        });
    }
}
