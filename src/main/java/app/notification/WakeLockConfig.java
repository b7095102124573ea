/*
 * Holds a context and a fixed wake-lock tag string; the constructor rejects a null context and
 * stores the given one as passed.
 */
package app.notification;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class WakeLockConfig {
    public final Context appContext;
    public final String wakeLockTag;

    public WakeLockConfig(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.appContext = context;
        this.wakeLockTag = "co.brimevio.plus:WAKE_LOCK";
    }
}
