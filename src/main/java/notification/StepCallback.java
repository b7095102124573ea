/*
 * Runs a BuildStep's main action and returns Unit, so a Single built from it emits Unit on
 * success. An exception thrown by the action becomes the failure.
 */
package notification;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class StepCallback extends Lambda implements Function0 {
    public final BuildStep step;

    public StepCallback(BuildStep buildStep) {
        super(0);
        this.step = buildStep;
    }

    @Override // ne.a_2
    public Object invoke() {
        step.action.invoke();
        return Unit.INSTANCE;
    }
}
