/*
 * Maps a step's successful Unit result to the builder's fallbackError value.
 * NotificationExceptionFilter later drops that value, so a successful step leaves no entry in the
 * error list.
 */
package notification;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class FallbackValueMapper<T, R> implements io.reactivex.functions.Function {
    public final BuildStepHandler owner;

    public FallbackValueMapper(BuildStepHandler buildStepHandler) {
        this.owner = buildStepHandler;
    }

    @Override // pa.e_2
    public Object apply(Object obj) {
        Intrinsics.checkNotNullParameter((Unit) obj, "it");
        return this.owner.builder.fallbackError;
    }
}
