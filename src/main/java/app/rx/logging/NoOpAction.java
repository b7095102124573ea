package app.rx.logging;

/**
 * Used when justDo on na.a_2 gets no onComplete. Completion does nothing.
 */
public final class NoOpAction extends oe.h_2 implements ne.a_2 {
    public static final NoOpAction INSTANCE = new NoOpAction();

    public NoOpAction() {
        super(0);
    }

    @Override
    public Object b() {
        return ce.h_2.a;
    }
}
