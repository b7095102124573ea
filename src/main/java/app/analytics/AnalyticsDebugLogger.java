/*
 * Static helper that passes a message along a call chain on the given component, holding no state.
 */
package app.analytics;

import com.google.android.gms.measurement.internal.zzfs;

public final class AnalyticsDebugLogger {
    public static void logDebug(zzfs analyticsComponent, String message) {
        analyticsComponent.zzay().zzd().zza(message);
    }
}
