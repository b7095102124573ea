// Stands in for the ad SDK's preferences (see stubs/README.md): its own SharedPreferences file,
// opened with the context it is started with (Tapsell.initialize).
package ir.tapsell.sdk;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
    private static PreferenceStore instance;
    private final SharedPreferences preferences;

    private PreferenceStore(Context context) {
        preferences = context.getSharedPreferences("ad_sdk_preferences", Context.MODE_PRIVATE);
    }

    static synchronized void init(Context context) {
        instance = new PreferenceStore(context.getApplicationContext());
    }

    public static PreferenceStore getInstance() {
        return instance;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }
}
