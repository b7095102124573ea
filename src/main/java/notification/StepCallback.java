package notification;

/**
 * Runs only the step's main action; the fallback is passed to runStep separately.
 */
public final class StepCallback extends oe.h_2 implements ne.a_2 {
    public final BuildStep step;

    public StepCallback(BuildStep buildStep) {
        super(0);
        this.step = buildStep;
    }

    @Override // ne.a_2
    public Object b() {
        step.action.b();
        return ce.h_2.a;
    }
}
