/*
 * Static helper forwarding a message through a chain of calls on the given component; it keeps no
 * state.
 */
package app.analytics;

import com.google.android.gms.measurement.internal.zzfs;

public final class AnalyticsInfoLogger {
    public static void logInfo(zzfs analyticsComponent, String message) {
        analyticsComponent.zzay().zzj().zza(message);
    }
}
