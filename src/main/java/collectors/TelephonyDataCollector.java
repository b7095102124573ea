package collectors;

import android.telephony.TelephonyManager;

import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.Maybe;

/**
 * The mobile network and SIM the device has (what needs no phone permission): operators, their
 * countries and the phone type. Nothing on a device without telephony.
 */
public final class TelephonyDataCollector implements Collector {
    public final TelephonyManager telephonyManager;

    public TelephonyDataCollector(TelephonyManager telephonyManager) {
        this.telephonyManager = telephonyManager;
    }

    @Override
    public Maybe<Map<String, Object>> collect() {
        if (telephonyManager == null) {
            return Maybe.empty();
        }
        return Maybe.fromCallable(() -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("operator", telephonyManager.getNetworkOperatorName());
            data.put("operator_code", telephonyManager.getNetworkOperator());
            data.put("country", telephonyManager.getNetworkCountryIso());
            data.put("sim_operator", telephonyManager.getSimOperatorName());
            data.put("sim_country", telephonyManager.getSimCountryIso());
            data.put("phone_type", telephonyManager.getPhoneType());
            return data;
        });
    }
}
