/*
 * Pairs a notification-building step type with the code that performs it and an optional fallback,
 * as consumed by BuildStepHandler.
 */
package notification;

import co.brimevio.plus.notification.NotificationStep;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class BuildStep {

    public final NotificationStep type;
    // Optional step run by the builder when the main action fails; may be null
    public final Function0<Unit> fallback;

    public final Function0<Unit> action;

    /**
     * The int argument is not read; fallback is always null here, so the step has only its main
     * action.
     */
    public BuildStep(NotificationStep notificationStep, Function0 function0, int i) {
        Intrinsics.checkNotNullParameter(notificationStep, "type");
        this.type = notificationStep;
        this.fallback = null;
        this.action = function0;
    }

    public BuildStep(NotificationStep notificationStep, Function0<Unit> function0, Function0<Unit> function02) {
        Intrinsics.checkNotNullParameter(notificationStep, "type");
        this.type = notificationStep;
        this.fallback = function0;
        this.action = function02;
    }
}
