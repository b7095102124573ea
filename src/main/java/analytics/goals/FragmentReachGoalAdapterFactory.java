/*
 * Supplies a Moshi JSON adapter for fragment-reach goals as a one-argument Kotlin function. Each
 * invoke builds a new FragmentReachGoalJsonAdapter from the given Moshi, and callers share the
 * static instance.
 */
package analytics.goals;

import co.brimevio.plus.analytics.goal.FragmentReachGoalJsonAdapter;

import com.squareup.moshi.Moshi;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

public final class FragmentReachGoalAdapterFactory extends Lambda implements Function1 {
    public static final FragmentReachGoalAdapterFactory instance = new FragmentReachGoalAdapterFactory();

    public FragmentReachGoalAdapterFactory() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        // A non-Moshi argument fails with ClassCastException; a null passes the cast and is
        // rejected by the not-null check.
        Moshi moshi = (Moshi) obj;
        Intrinsics.checkNotNullExpressionValue(moshi, "it");
        return new FragmentReachGoalJsonAdapter(moshi);
    }
}
