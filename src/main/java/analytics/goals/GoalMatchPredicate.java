/*
 * Filters goal streams by whether a goal belongs to one fragment, described by fragmentInfo's
 * source activity, name and type. The kind picks the rule: 0 matches ButtonClickGoalData, 1
 * matches FragmentGoalKey, and any other value treats items as ViewGoalData. Under every rule,
 * either the goal's fragment type or its class name may equal fragmentInfo.type.
 */
package analytics.goals;

import app.session.GoalFragmentInfo;
import app.session.SessionFragmentInfo;
import io.reactivex.functions.Predicate;
import kotlin.jvm.internal.Intrinsics;

public final class GoalMatchPredicate<T> implements Predicate {
    public final int kind;
    public final SessionFragmentInfo fragmentInfo;

    public GoalMatchPredicate(SessionFragmentInfo sessionFragmentInfo, int kind) {
        this.kind = kind;
        this.fragmentInfo = sessionFragmentInfo;
    }

    @Override
    public boolean test(Object obj) {
        switch (this.kind) {
            case 0: {
                ScreenKey screenKey = (ScreenKey) obj;
                Intrinsics.checkNotNullParameter(screenKey, "it");
                if (screenKey instanceof ButtonClickGoalData) {
                    ButtonClickGoalData buttonClickGoalData = (ButtonClickGoalData) screenKey;
                    // All parts must hold: fragment info present, goal activity (getKey) equal to
                    // source, same fragment name, and type matched by either field. A goal with
                    // activity "MainActivity", fragment name "home" and className "HomeFragment"
                    // matches source "MainActivity", name "home", type "HomeFragment" even when
                    // its own type field differs.
                    if (buttonClickGoalData.goalFragmentInfo != null && Intrinsics.areEqual(screenKey.getKey(), this.fragmentInfo.source) && Intrinsics.areEqual(buttonClickGoalData.goalFragmentInfo.name, this.fragmentInfo.name) && (Intrinsics.areEqual(buttonClickGoalData.goalFragmentInfo.type, this.fragmentInfo.type) || Intrinsics.areEqual(buttonClickGoalData.goalFragmentInfo.className, this.fragmentInfo.type))) {
                        return true;
                    }
                }
                return false;
            }
            case 1: {
                ScreenKey screenKey = (ScreenKey) obj;
                Intrinsics.checkNotNullParameter(screenKey, "it");
                // Items of other ScreenKey subtypes return false instead of failing the cast.
                if (screenKey instanceof FragmentGoalKey) {
                    FragmentGoalKey fragmentGoalKey = (FragmentGoalKey) screenKey;
                    if (Intrinsics.areEqual(screenKey.getKey(), this.fragmentInfo.source) && (Intrinsics.areEqual(fragmentGoalKey.goalFragmentInfo.type, this.fragmentInfo.type) || Intrinsics.areEqual(fragmentGoalKey.goalFragmentInfo.className, this.fragmentInfo.type)) && Intrinsics.areEqual(fragmentGoalKey.goalFragmentInfo.name, this.fragmentInfo.name)) {
                        return true;
                    }
                }
                return false;
            }
            default: {
                // Unlike kinds 0 and 1, there is no activity check here; only fragment name and
                // type must match. An item that is not a ViewGoalData throws ClassCastException.
                // areEqual counts two nulls as equal, so null names on both sides match.
                ViewGoalData viewGoalData = (ViewGoalData) obj;
                Intrinsics.checkNotNullParameter(viewGoalData, "it");
                GoalFragmentInfo goalFragmentInfo = viewGoalData.goalFragmentInfo;
                return goalFragmentInfo != null && Intrinsics.areEqual(goalFragmentInfo.name, this.fragmentInfo.name) && (Intrinsics.areEqual(viewGoalData.goalFragmentInfo.type, this.fragmentInfo.type) || Intrinsics.areEqual(viewGoalData.goalFragmentInfo.className, this.fragmentInfo.type));
            }
        }
    }
}
