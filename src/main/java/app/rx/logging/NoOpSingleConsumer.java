package app.rx.logging;

/**
 * Used when justDo on na.r_2 gets no onSuccess. The value is ignored.
 */
public final class NoOpSingleConsumer extends oe.h_2 implements ne.l_2 {
    public static final NoOpSingleConsumer INSTANCE = new NoOpSingleConsumer();

    public NoOpSingleConsumer() {
        super(1);
    }

    @Override
    public Object d(Object p1) {
        return ce.h_2.a;
    }
}
