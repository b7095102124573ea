package analytics.goals;

import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;

/**
 * Casts a goal key to an activity goal key.
 */
public final class GoalCastFunction<T, R> implements Function {
    public static final GoalCastFunction INSTANCE = new GoalCastFunction<>();

    @Override
    public Object apply(Object o) {
        // Throws ClassCastException for any key that is not an ActivityGoalKey.
        ScreenKey key = (ScreenKey) o;
        Intrinsics.checkNotNullParameter(key, "it");
        return (ActivityGoalKey) key;
    }
}
