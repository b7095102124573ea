package analytics.goals;

import co.brimevio.plus.analytics.goal.FragmentReachGoalJsonAdapter;

import com.squareup.moshi.Moshi;
import ne.Function1;
import oe.Lambda;
import v3.Intrinsics;

/**
 * Shared single instance that, given a Moshi, builds the JSON adapter for fragment reach goals.
 */
public final class FragmentReachGoalAdapterFactory extends Lambda implements Function1 {
    public static final FragmentReachGoalAdapterFactory instance = new FragmentReachGoalAdapterFactory();

    public FragmentReachGoalAdapterFactory() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        // A non-Moshi argument fails this cast with ClassCastException.
        Moshi moshi = (Moshi) obj;
        Intrinsics.c(moshi, "it");
        return new FragmentReachGoalJsonAdapter(moshi);
    }
}
