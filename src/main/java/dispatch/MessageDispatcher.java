package dispatch;

import androidx.fragment.app.Fragment;

import java.util.concurrent.Callable;

import analytics.goals.FragmentGoalKey;
import analytics.goals.GoalTracker;
import analytics.goals.SessionFunnelTask;
import app.session.SessionFragmentInfo;
import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.functions.Function;
import logging.LogHelper;
import scheduling.Schedulers;

/**
 * The fragment reach check of one fragment shown: for a fragment goal that names it, reads the goal's view goals
 * from the fragment, then checks the goal against the fragments its container showed (SessionFunnelTask) and sends
 * it when reached.
 */
public final class MessageDispatcher implements Function<Object, CompletableSource> {
    public final GoalTracker goalTracker;
    public final Fragment fragment;
    public final SessionFragmentInfo sessionFragmentInfo;

    public MessageDispatcher(GoalTracker goalTracker, Fragment fragment, SessionFragmentInfo sessionFragmentInfo) {
        this.goalTracker = goalTracker;
        this.fragment = fragment;
        this.sessionFragmentInfo = sessionFragmentInfo;
    }

    @Override
    @SuppressWarnings("unchecked")
    public CompletableSource apply(Object item) {
        FragmentGoalKey goal = (FragmentGoalKey) item;
        Completable storeCheck = goalTracker.store.checkInFragment(goal.viewGoalDataList, fragment);
        LogHelper.logger.debugWithSubtag("Analytics", "Goal", "Checking whether Fragment goal has been reached");
        Callable<Completable> funnelCheck = (Callable<Completable>) (Callable) new SessionFunnelTask<>(goalTracker.fragmentReachHandler, goal, sessionFragmentInfo.key);
        return storeCheck.andThen(Completable.defer(funnelCheck).subscribeOn(Schedulers.computation));
    }
}
