/*
 * Static helper that hands a message down a call chain on the given component, with no state kept.
 */
package app.analytics;

import com.google.android.gms.measurement.internal.zzfs;

public final class AnalyticsWarnLogger {
    public static void logWarn(zzfs analyticsComponent, String message) {
        analyticsComponent.zzay().zzk().zza(message);
    }
}
