/*
 * Debug component whose constructor throws if either dependency is null; it keeps no reference to
 * either argument.
 */
package app.tasks;

import kotlin.jvm.internal.Intrinsics;
import debug.DebugComponent;

/**
 * Fcm debug component. Only validates its dependencies.
 */
public final class FcmInitializer implements DebugComponent {
    public FcmInitializer(FcmHandlerImpl fcmHandlerImpl, FcmTokenStore fcmTokenStore) {
        Intrinsics.checkNotNullParameter(fcmHandlerImpl, "fcmHandlerImpl");
        Intrinsics.checkNotNullParameter(fcmTokenStore, "fcmTokenStore");
    }
}
