package reporting;

import analytics.goals.GoalTracker;
import analytics.goals.ScreenFlowMapper;
import app.messaging.upstream.ParcelHandler;
import app.rx.logging.RxLoggingKt;
import app.session.AppLifecycleListener;
import co.brimevio.plus.analytics.messages.downstream.GoalsMessage;
import io.reactivex.Completable;
import kotlin.Pair;
import kotlin.Unit;
import logging.LogHelper;

/**
 * The analytics goals at work: the goals the push server sends (GoalsMessage) go to the goal store; the app's
 * screens, as the AppLifecycleListener emits them, go through the goal pipelines (ScreenFlowMapper): an activity
 * start checks its activity reach goals, a resume puts the goal listeners on its goal buttons, a pause reads its
 * view goals; a fragment start checks its fragment reach goals and puts the listeners on its goal buttons, a pause
 * reads its view goals.
 */
public final class GoalReporter {
    public final ParcelHandler postOffice;
    public final GoalTracker goalTracker;

    public GoalReporter(ParcelHandler postOffice, GoalTracker goalTracker) {
        this.postOffice = postOffice;
        this.goalTracker = goalTracker;
    }

    private static void follow(Completable pipeline) {
        RxLoggingKt.subscribeWithLogging(pipeline, new String[]{"Goal"}, null);
    }

    public void start() {
        postOffice.onMessage(GoalsMessage.INFO, message -> {
            goalTracker.store.updateGoals(message.goals);
            LogHelper.logger.infoWithSubtag("Analytics", "Goal", "Analytics goals have been updated",
                    new Pair<>("Number of Goals", goalTracker.store.goalList.size()), new Pair<>("Goals", goalTracker.store.goalList));
            return Unit.INSTANCE;
        });
        AppLifecycleListener lifecycle = goalTracker.appLifecycleListener;
        follow(lifecycle.onActivityStarted().flatMapCompletable(new ScreenFlowMapper<>(goalTracker, 4)));
        follow(lifecycle.onActivityResumed().flatMapCompletable(new ScreenFlowMapper<>(goalTracker, 5)));
        follow(lifecycle.onActivityPaused().flatMapCompletable(new ScreenFlowMapper<>(goalTracker, 0)));
        follow(lifecycle.onFragmentStarted().flatMapCompletable(new ScreenFlowMapper<>(goalTracker, 2)));
        follow(lifecycle.onFragmentStarted().flatMapCompletable(new ScreenFlowMapper<>(goalTracker, 1)));
        follow(lifecycle.onFragmentPaused().flatMapCompletable(new ScreenFlowMapper<>(goalTracker, 3)));
    }
}
