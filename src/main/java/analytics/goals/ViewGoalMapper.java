/*
 * Maps each view in a stream to a Completable that, once subscribed, runs a CheckTask for the held
 * view goal against that view.
 */
package analytics.goals;

import android.view.View;
import io.reactivex.Completable;
import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;
import tasks.CheckTask;

import java.util.Objects;

/**
 * Maps a view to a completable that checks the [ViewGoalData] against it.
 */
public final class ViewGoalMapper<T, R> implements Function {
    public final ViewGoalData goal;

    @Override
    public Object apply(Object o) {
        View view = (View) o;
        Intrinsics.checkNotNullParameter(view, "it");
        ViewGoalData goal = this.goal;
        // Fails with NullPointerException at mapping time if the mapper was built with a null
        // goal.
        Objects.requireNonNull(goal);
        CheckTask checkTask = new CheckTask<>(goal, view);
        // fromCallable runs the task only on subscription; it completes when the task returns and
        // errors if it throws.
        return Completable.fromCallable(checkTask);
    }

    public ViewGoalMapper(ViewGoalData goal) {
        this.goal = goal;
    }
}
