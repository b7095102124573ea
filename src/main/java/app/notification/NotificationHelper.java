/*
 * Keeps nothing; its constructor only rejects a null context by throwing.
 */
package app.notification;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class NotificationHelper {
    public NotificationHelper(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
    }
}
