package app.tasks;

import checks.ParamChecks;
import debug.DebugComponent;

/**
 * Fcm debug component. Only validates its dependencies.
 */
public final class FcmInitializer implements DebugComponent {
    /**
     * Fails fast on a null dependency; neither argument is kept after the check.
     */
    public FcmInitializer(FcmHandlerImpl fcmHandlerImpl, FcmTokenStore fcmTokenStore) {
        ParamChecks.requireNotNull(fcmHandlerImpl, "fcmHandlerImpl");
        ParamChecks.requireNotNull(fcmTokenStore, "fcmTokenStore");
    }
}
