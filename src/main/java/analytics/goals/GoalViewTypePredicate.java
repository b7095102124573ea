/*
 * Applies the same class test as ButtonTypeViewPredicate, written against the project's own
 * Predicate interface, with IdentityUtils turning each goal type into a Java Class.
 */
package analytics.goals;

import android.view.View;
import co.brimevio.plus.analytics.goal.ViewGoalType;
import functions.Predicate;
import intrinsics.Intrinsics;
import reflection.IdentityUtils;

/**
 * Accepts views whose class is one of the view goal types.
 */
public final class GoalViewTypePredicate<T> implements Predicate {
    public static final GoalViewTypePredicate INSTANCE = new GoalViewTypePredicate<>();

    @Override
    public boolean test(Object o) {
        View view = (View) o;
        Intrinsics.checkNotNullParameter(view, "it");
        ViewGoalType[] types = ViewGoalType.values();
        boolean matches = false;
        // The loop stops at the first match, and constants after the second are never looked at.
        for (int i = 0; i < 2; i++) {
            // Matches the exact class or any subclass of it.
            if (IdentityUtils.javaClassOf(types[i].getType()).isAssignableFrom(view.getClass())) {
                matches = true;
                break;
            }
        }
        return matches;
    }
}
