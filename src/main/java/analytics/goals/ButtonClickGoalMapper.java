package analytics.goals;

import pa.Function;
import v3.Intrinsics;

/**
 * Narrows a ScreenKey to ButtonClickGoalData. Apply only after filtering by type, or the cast
 * throws.
 */
public final class ButtonClickGoalMapper<T, R> implements Function<T, R> {
    public static final ButtonClickGoalMapper instance = new ButtonClickGoalMapper();

    @Override
    public Object apply(Object obj) {
        ScreenKey screenKey = (ScreenKey) obj;
        Intrinsics.k(screenKey, "it");
        return (ButtonClickGoalData) screenKey;
    }
}
