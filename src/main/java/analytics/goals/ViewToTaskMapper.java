/*
 * Each apply call builds a new FragmentGoalTask from the given view and the ViewGoalData passed to
 * the constructor, wrapped in a CallableOperation, so all tasks from one mapper share that holder.
 */
package analytics.goals;

import android.view.View;

import functions.MapFunction;
import operations.CallableOperation;
import runtime.NullChecks;
import tasks.FragmentGoalTask;

import java.util.Objects;

/**
 * Maps a view to an operation that runs a {@link FragmentGoalTask} for it.
 */
public final class ViewToTaskMapper<T, R> implements MapFunction {
    public final ViewGoalData holder;

    @Override
    public Object apply(Object o) {
        View view = (View) o;
        NullChecks.checkNotNullParameter(view, "it");
        ViewGoalData holder = this.holder;
        // A null holder throws NullPointerException here, before any task is built.
        Objects.requireNonNull(holder);
        FragmentGoalTask task = new FragmentGoalTask<>(holder, view);
        return new CallableOperation(task, 1);
    }

    public ViewToTaskMapper(ViewGoalData holder) {
        this.holder = holder;
    }
}
