package analytics.goals;

import pa.Function;
import v3.Intrinsics;

public final class FragmentReachGoalMapper<T, R> implements Function<T, R> {
    public static final FragmentReachGoalMapper instance = new FragmentReachGoalMapper();

    @Override
    public Object apply(Object obj) {
        ScreenKey screenKey = (ScreenKey) obj;
        Intrinsics.k(screenKey, "it");
        return (FragmentGoalKey) screenKey;
    }
}
