/*
 * Narrows a ScreenKey stream item to ButtonClickGoalData for an RxJava map step. The cast throws
 * ClassCastException for any other ScreenKey subtype; GoalMatchPredicate kind 0 passes only
 * ButtonClickGoalData items.
 */
package analytics.goals;

import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;

public final class ButtonClickGoalMapper<T, R> implements Function<Object, Object> {
    public static final ButtonClickGoalMapper instance = new ButtonClickGoalMapper();

    @Override
    public Object apply(Object obj) {
        ScreenKey screenKey = (ScreenKey) obj;
        Intrinsics.checkNotNullParameter(screenKey, "it");
        return (ButtonClickGoalData) screenKey;
    }
}
