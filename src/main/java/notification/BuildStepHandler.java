package notification;

import app.rx.logging.RxLoggingKt;

/**
 * Runs one BuildStep and always yields a value: the shared fallbackError marker on success or when
 * there is no result, or the step's exception otherwise.
 */
public final class BuildStepHandler<T, R> implements pa.e_2 {
    public final NotificationBuilder builder;

    public BuildStepHandler(NotificationBuilder notificationBuilder) {
        this.builder = notificationBuilder;
    }

    @Override // pa.e_2
    public final Object apply(Object obj) {
        BuildStep buildStep = (BuildStep) obj;
        v3.g_2.k(buildStep, "step");
        ne.a_2<ce.h_2> fallback = buildStep.fallback;
        na.r_2 stepResult = this.builder.runStep(buildStep.type, RxLoggingKt.singleFromCallable(new StepCallback(buildStep)),
                fallback != null ? RxLoggingKt.singleFromCallable(fallback) : null);
        if (stepResult != null) {
            // Success maps to the fallbackError marker, and errors go through ExceptionCaster.
            na.l_2 maybe = stepResult.k(new FallbackValueMapper<>(this)).m(ExceptionCaster.INSTANCE).r();
            if (maybe != null) {
                return maybe;
            }
        }
        // A null result from runStep is reported as the marker too.
        return na.l_2.p(this.builder.fallbackError);
    }
}
