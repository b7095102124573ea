/*
 * Checks whether a button-click goal's view conditions hold and, if they do, reports the goal as
 * reached through the post office. checkReached returns a deferred Completable, so the condition
 * is evaluated only when it is subscribed, on the computation scheduler. ButtonGoalCheck then
 * either completes at once or hands off to ButtonGoalMessageCallable, which reads the session id
 * and post office back from this checker.
 */
package analytics.goals;

import app.callbacks.SessionIdHolder;
import app.messaging.upstream.ParcelHandler;
import io.reactivex.Completable;
import kotlin.jvm.internal.Intrinsics;
import extensions.ExceptionUtils;
import logging.LogHelper;
import scheduling.Schedulers;

import java.util.concurrent.Callable;

public final class ButtonGoalChecker {
    public final ParcelHandler postOffice;
    public final SessionIdHolder sessionIdProvider;

    public ButtonGoalChecker(ParcelHandler postOffice, SessionIdHolder sessionIdProvider) {
        Intrinsics.checkNotNullParameter(postOffice, "postOffice");
        Intrinsics.checkNotNullParameter(sessionIdProvider, "sessionIdProvider");
        this.postOffice = postOffice;
        this.sessionIdProvider = sessionIdProvider;
    }

    public final Completable checkReached(ButtonClickGoalData goal) {
        Intrinsics.checkNotNullParameter(goal, "goal");
        // This log is written when checkReached is called, even if the returned Completable is
        // never subscribed.
        LogHelper.logger.debugWithSubtag("Analytics", "Goal", "Checking whether button goal has been reached");
        Callable buttonCheck = new ButtonGoalCheck(goal, this);
        // Deferring makes each subscription run a fresh check against the goal's view data at that
        // time, instead of one taken now.
        Completable completable = Completable.defer(buttonCheck);
        Schedulers schedulers = Schedulers.INSTANCE;
        // Both the check and any message send run on the computation scheduler.
        return completable.subscribeOn(Schedulers.computation);
    }

    /**
     * Completes at once when the goal's view data does not hold,
     * otherwise sends the goal-reached message.
     */
    static final class ButtonGoalCheck implements Callable {
        final ButtonClickGoalData goal;
        final ButtonGoalChecker checker;

        ButtonGoalCheck(ButtonClickGoalData goal, ButtonGoalChecker checker) {
            this.goal = goal;
            this.checker = checker;
        }

        @Override
        public Object call() {
            Completable result;
            if (!ExceptionUtils.isSatisfied(goal.viewGoalDataList)) {
                result = Completable.complete();
            } else {
                ButtonGoalMessageCallable messageCallable = new ButtonGoalMessageCallable<>(this);
                // fromCallable postpones building and sending the message until this Completable
                // is subscribed, which defer does as soon as it receives it.
                result = Completable.fromCallable(messageCallable);
            }
            return result;
        }
    }
}
