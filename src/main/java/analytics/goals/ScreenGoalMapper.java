/*
 * Stateless RxJava function that rejects a null input and returns the ScreenKey cast to
 * ButtonClickGoalData; the shared INSTANCE serves all callers.
 */
package analytics.goals;

import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.Function;

public final class ScreenGoalMapper<T, R> implements Function<Object, Object>

{
    @Override
    public Object apply(Object obj) {
        ScreenKey key = (ScreenKey) obj;
        Intrinsics.checkParameterIsNotNull(key, "it");
        return (ButtonClickGoalData) key;
    }

    public static final ScreenGoalMapper INSTANCE = new ScreenGoalMapper<>();
}
