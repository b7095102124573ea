/*
 * Predicate that keeps only real step failures by rejecting items equal to the builder's
 * fallbackError value, which stands for a step with nothing to report.
 */
package notification;

import kotlin.jvm.internal.Intrinsics;

public final class NotDefaultExceptionFilter<T> implements io.reactivex.functions.Predicate {
    public final NotificationBuilder builder;

    public NotDefaultExceptionFilter(NotificationBuilder notificationBuilder) {
        this.builder = notificationBuilder;
    }

    @Override // pa.f_2
    public boolean test(Object obj) {
        Exception exc = (Exception) obj;
        Intrinsics.checkNotNullParameter(exc, "it");
        return !Intrinsics.areEqual(exc, this.builder.fallbackError);
    }
}
