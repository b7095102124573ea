/*
 * Attaches goal tracking to the view found for a button-click goal. accept rejects anything that
 * is not a Button with an AnalyticsException carrying the goal's button id. Otherwise it replaces
 * the view's click listener with a GoalClickListener around a ButtonClickAction that keeps the old
 * listener. Mode 0 holds an Activity and builds the activity action; mode 1 holds a Fragment and
 * builds the fragment action.
 */
package analytics.goals;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import clicks.GoalClickListener;
import co.brimevio.plus.analytics.AnalyticsException;
import utils.ExceptionUtils;
import io.reactivex.functions.Consumer;
import kotlin.Pair;

public final class ButtonGoalListener<T> implements Consumer {
    public final int mode;
    public final GoalTracker repository;
    public final ButtonClickGoalData goal;
    /**
     * Holds an Activity in mode 0 and a Fragment in mode 1; ButtonClickAction casts it to match
     * the mode it is built with.
     */
    public final Object context;

    public ButtonGoalListener(GoalTracker goalTracker, ButtonClickGoalData buttonClickGoalData, Activity activity) {
        this.mode = 0;
        this.repository = goalTracker;
        this.goal = buttonClickGoalData;
        this.context = activity;
    }

    @Override
    public void accept(Object obj) throws AnalyticsException {
        int i = this.mode;
        if (i != 0) {
            View view = (View) obj;
            // A null view also fails this instanceof check, so it throws the same exception as a
            // view of the wrong type.
            if (!(view instanceof Button)) {
                Pair[] pairs = new Pair[1];
                String key = this.goal.buttonId;
                pairs[0] = new Pair<>("Id", key);
                throw new AnalyticsException("Setting listener for button-click goal failed, no button was found with the given id", pairs);
            }
            View.OnClickListener onClickListener = ExceptionUtils.getClickListener(view);
            // A view that already holds a GoalClickListener is left alone, so repeated calls keep
            // a single wrapper and the goal work runs once per click rather than once per call.
            if (!(onClickListener instanceof GoalClickListener)) {
                view.setOnClickListener(new GoalClickListener(new ButtonClickAction(this, onClickListener, view, null)));
                return;
            }
            return;
        }
        View view2 = (View) obj;
        // Mode 0 performs the same check and throws the same exception, so activity and fragment
        // goals fail alike.
        if (!(view2 instanceof Button)) {
            Pair[] pairs2 = new Pair[1];
            String key2 = this.goal.buttonId;
            pairs2[0] = new Pair<>("Id", key2);
            throw new AnalyticsException("Setting listener for button-click goal failed, no button was found with the given id", pairs2);
        }
        View.OnClickListener onClickListener2 = ExceptionUtils.getClickListener(view2);
        if (!(onClickListener2 instanceof GoalClickListener)) {
            view2.setOnClickListener(new GoalClickListener(new ButtonClickAction(this, onClickListener2, view2)));
        }
    }

    public ButtonGoalListener(GoalTracker goalTracker, ButtonClickGoalData buttonClickGoalData, Fragment fragment) {
        this.mode = 1;
        this.repository = goalTracker;
        this.goal = buttonClickGoalData;
        this.context = fragment;
    }
}
