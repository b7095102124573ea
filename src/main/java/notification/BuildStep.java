package notification;

import co.brimevio.plus.notification.NotificationStep;

/**
 * One named build step with a main action and an optional fallback.
 */
public final class BuildStep {

    public final NotificationStep type;
    // Optional step run by the builder when the main action fails; may be null
    public final ne.a_2<ce.h_2> fallback;

    public final ne.a_2<ce.h_2> action;

    public BuildStep(NotificationStep notificationStep, ne.a_2 function0, int i) {
        v3.g_2.k(notificationStep, "type");
        this.type = notificationStep;
        this.fallback = null;
        this.action = function0;
    }

    /**
     * Argument order is fallback first, then the main action.
     */
    public BuildStep(NotificationStep notificationStep, ne.a_2<ce.h_2> function0, ne.a_2<ce.h_2> function02) {
        v3.g_2.k(notificationStep, "type");
        this.type = notificationStep;
        this.fallback = function0;
        this.action = function02;
    }
}
