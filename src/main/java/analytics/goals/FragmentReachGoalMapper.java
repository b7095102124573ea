/*
 * Narrows a ScreenKey stream item to FragmentGoalKey for an RxJava map step. The cast throws
 * ClassCastException for any other ScreenKey subtype; GoalMatchPredicate kind 1 passes only
 * FragmentGoalKey items.
 */
package analytics.goals;

import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;

public final class FragmentReachGoalMapper<T, R> implements Function<Object, Object> {
    public static final FragmentReachGoalMapper instance = new FragmentReachGoalMapper();

    @Override
    public Object apply(Object obj) {
        ScreenKey screenKey = (ScreenKey) obj;
        Intrinsics.checkNotNullParameter(screenKey, "it");
        return (FragmentGoalKey) screenKey;
    }
}
