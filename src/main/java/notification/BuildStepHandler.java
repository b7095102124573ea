/*
 * Turns one BuildStep into a one-item Observable for the builder's concat-map chain. The step's
 * action, and its fallback when present, are wrapped as Singles and run through the builder's
 * runStep. A success becomes the builder's fallbackError value and a failure becomes the caught
 * Exception, so step failures arrive as items instead of errors.
 */
package notification;

import app.rx.logging.RxLoggingKt;
import io.reactivex.Observable;
import io.reactivex.Single;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class BuildStepHandler<T, R> implements io.reactivex.functions.Function {
    public final NotificationBuilder builder;

    public BuildStepHandler(NotificationBuilder notificationBuilder) {
        this.builder = notificationBuilder;
    }

    @Override // pa.e_2
    public final Object apply(Object obj) {
        BuildStep buildStep = (BuildStep) obj;
        Intrinsics.checkNotNullParameter(buildStep, "step");
        Function0<Unit> fallback = buildStep.fallback;
        Single stepResult = this.builder.runStep(buildStep.type, RxLoggingKt.singleFromCallable(new StepCallback(buildStep)),
                fallback != null ? RxLoggingKt.singleFromCallable(fallback) : null);
        if (stepResult != null) {
            Observable maybe = stepResult.map(new FallbackValueMapper<>(this)).onErrorReturn(ExceptionCaster.INSTANCE).toObservable();
            if (maybe != null) {
                return maybe;
            }
        }
        // A null from runStep is also reported as fallbackError, which the later filter drops, so
        // it counts as no error.
        return Observable.just(this.builder.fallbackError);
    }
}
