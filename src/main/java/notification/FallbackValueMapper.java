package notification;

public final class FallbackValueMapper<T, R> implements pa.e_2 {
    public final BuildStepHandler owner;

    public FallbackValueMapper(BuildStepHandler buildStepHandler) {
        this.owner = buildStepHandler;
    }

    /**
     * Turns a completed step into the shared fallbackError marker, which later filtering drops.
     */
    @Override // pa.e_2
    public Object apply(Object obj) {
        v3.g_2.k((ce.h_2) obj, "it");
        return this.owner.builder.fallbackError;
    }
}
