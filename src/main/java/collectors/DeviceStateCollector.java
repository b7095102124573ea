package collectors;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.PowerManager;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import app.data.PackageInfoProvider;
import io.reactivex.Maybe;

/**
 * The device and its state: make, model and OS, the app's version, language and time zone, the
 * battery and whether the screen is on.
 */
public final class DeviceStateCollector implements Collector {
    public final Context context;
    public final PackageInfoProvider packageInfoProvider;

    public DeviceStateCollector(Context context, PackageInfoProvider packageInfoProvider) {
        this.context = context;
        this.packageInfoProvider = packageInfoProvider;
    }

    @Override
    public Maybe<Map<String, Object>> collect() {
        return Maybe.fromCallable(() -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("brand", Build.MANUFACTURER);
            data.put("model", Build.MODEL);
            data.put("os_version", Build.VERSION.RELEASE);
            data.put("sdk_int", Build.VERSION.SDK_INT);
            data.put("app_version", packageInfoProvider.getVersionName(context.getPackageName()));
            data.put("app_version_code", packageInfoProvider.getVersionCode(context.getPackageName()));
            data.put("locale", Locale.getDefault().toString());
            data.put("time_zone", TimeZone.getDefault().getID());
            Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (battery != null) {
                int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                if (level >= 0 && scale > 0) {
                    data.put("battery_level", level * 100 / scale);
                }
                data.put("charging", battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0);
            }
            PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (power != null) {
                data.put("screen_on", power.isInteractive());
            }
            return data;
        });
    }
}
