package clicks;

import android.view.View;

import kotlin.jvm.functions.Function0;

/**
 * The click listener a button goal puts on its button: a click runs the action (which runs the button's own
 * listener first, then the goal's check).
 */
public final class GoalClickListener implements View.OnClickListener {
    public final Function0<?> action;

    public GoalClickListener(Function0<?> action) {
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        action.invoke();
    }
}
