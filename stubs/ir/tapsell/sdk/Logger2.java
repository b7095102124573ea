// Stands in for the ad SDK's own static logger (see stubs/README.md), which app.videodialog calls; it
// writes to the Android log.
package ir.tapsell.sdk;

import android.util.Log;

public final class Logger2 {
    public static void logError(String message) {
        Log.e("AdSdk", String.valueOf(message));
    }
}
