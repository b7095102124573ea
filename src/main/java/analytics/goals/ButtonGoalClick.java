package analytics.goals;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.rx.logging.RxLoggingKt;
import io.reactivex.Completable;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import scheduling.Schedulers;

/**
 * What a tap on a goal's button does (ButtonGoalListener puts it on the button in a GoalClickListener): the button's
 * own click listener runs first; then the goal's view goals are read from the activity (or fragment) and the goal
 * is checked (ButtonGoalChecker), which sends it when reached.
 *
 * These are the steps of ButtonClickAction's modes 0 and 1; until ButtonClickAction is in the build (its mode 2
 * waits for the upstream classes it names), this class takes them.
 */
public final class ButtonGoalClick implements Function0<Unit> {
    public final ButtonGoalListener<?> owner;
    public final View.OnClickListener payload;
    public final View extra;

    public ButtonGoalClick(ButtonGoalListener<?> owner, View.OnClickListener payload, View extra) {
        this.owner = owner;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public Unit invoke() {
        if (payload != null) {
            payload.onClick(extra);
        }
        Completable viewGoals = owner.mode == 0
                ? owner.repository.store.updateViewGoals(owner.goal.viewGoalDataList, (Activity) owner.context)
                : owner.repository.store.updateFragmentViewGoals(owner.goal.viewGoalDataList, (Fragment) owner.context);
        Completable check = owner.repository.buttonClickHandler.checkReached(owner.goal);
        RxLoggingKt.subscribeWithLogging(viewGoals.andThen(check).subscribeOn(Schedulers.workScheduler), new String[]{"Goal"}, null);
        return Unit.INSTANCE;
    }
}
