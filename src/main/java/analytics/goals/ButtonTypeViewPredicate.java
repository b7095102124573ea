/*
 * Filters views by their class against the view goal types, returning true at the first match.
 */
package analytics.goals;

import android.view.View;
import co.brimevio.plus.analytics.goal.ViewGoalType;
import io.reactivex.functions.Predicate;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.JvmClassMappingKt;

/**
 * Accepts views whose class is one of the view goal types.
 */
public final class ButtonTypeViewPredicate<T> implements Predicate {
    public static final ButtonTypeViewPredicate INSTANCE = new ButtonTypeViewPredicate<>();

    @Override
    public boolean test(Object o) {
        View view = (View) o;
        Intrinsics.checkNotNullParameter(view, "it");
        ViewGoalType[] types = ViewGoalType.values();
        boolean matches = false;
        // Only the first two ViewGoalType constants are tried, in declaration order.
        for (int i = 0; i < 2; i++) {
            // isAssignableFrom also accepts subclasses, so a view whose class extends a listed
            // type passes.
            if (JvmClassMappingKt.getJavaClass(types[i].getType()).isAssignableFrom(view.getClass())) {
                matches = true;
                break;
            }
        }
        return matches;
    }
}
