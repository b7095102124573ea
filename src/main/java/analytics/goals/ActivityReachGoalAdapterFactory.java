/*
 * Supplies a Moshi JSON adapter for activity-reach goals as a one-argument Kotlin function. Each
 * call to invoke takes a Moshi instance and builds a fresh ActivityReachGoalJsonAdapter, and
 * callers share the static instance.
 */
package analytics.goals;

import co.brimevio.plus.analytics.goal.ActivityReachGoalJsonAdapter;

import com.squareup.moshi.Moshi;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

public final class ActivityReachGoalAdapterFactory extends Lambda implements Function1 {
    public static final ActivityReachGoalAdapterFactory instance = new ActivityReachGoalAdapterFactory();

    public ActivityReachGoalAdapterFactory() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        // A non-Moshi argument fails here with ClassCastException; a null one passes the cast and
        // is rejected by the not-null check.
        Moshi moshi = (Moshi) obj;
        Intrinsics.checkNotNullExpressionValue(moshi, "it");
        return new ActivityReachGoalJsonAdapter(moshi);
    }
}
