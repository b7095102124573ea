package app.rx.logging;

/**
 * Used when justDo on na.l_2 gets no onNext. Every item is ignored.
 */
public final class NoOpNextConsumer extends oe.h_2 implements ne.l_2 {
    public static final NoOpNextConsumer INSTANCE = new NoOpNextConsumer();

    public NoOpNextConsumer() {
        super(1);
    }

    @Override
    public Object d(Object p1) {
        return ce.h_2.a;
    }
}
