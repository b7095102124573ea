package co.brimevio.plus.analytics;

import android.app.Application;
import android.content.Context;

import analytics.goals.ActivityReachHandler;
import analytics.goals.ButtonGoalChecker;
import analytics.goals.GoalDataSet;
import analytics.goals.GoalFragmentNameResolver;
import analytics.goals.GoalTracker;
import analytics.goals.SessionComponents;
import app.callbacks.SessionFlowManager;
import app.callbacks.SessionIdHolder;
import app.di.AppComponentImpl;
import app.session.AppLifecycleListener;
import reporting.GoalReporter;

/**
 * The push SDK's analytics, built once per SDK start over the SDK's component: the session (SessionFlowManager,
 * SessionIdHolder), the goal store (GoalDataSet) and the goal handlers (GoalTracker, GoalReporter), all fed by one
 * AppLifecycleListener registered with the Application.
 */
public final class AnalyticsComponent {
    private static volatile AnalyticsComponent instance;

    public final AppLifecycleListener appLifecycleListener = new AppLifecycleListener();
    public final SessionIdHolder sessionIdHolder;
    public final SessionFlowManager sessionFlowManager;
    public final GoalDataSet goalDataSet;
    public final GoalTracker goalTracker;
    public final GoalReporter goalReporter;

    private AnalyticsComponent(AppComponentImpl component) {
        Context context = component.getContext();
        sessionIdHolder = new SessionIdHolder(component.storage);
        sessionFlowManager = new SessionFlowManager(component.getTimeProvider(), component.sessionStore, component.config,
                component.getBrimevioLifecycle(), component.taskScheduler, appLifecycleListener, sessionIdHolder,
                component.packageInfoProvider, component.storage);
        goalDataSet = new GoalDataSet(context, component.moshi, new GoalFragmentNameResolver(component.packageInfoProvider), component.storage);
        goalTracker = new GoalTracker(appLifecycleListener, new ActivityReachHandler(component.sessionStore, sessionIdHolder),
                new SessionComponents(component.sessionStore, sessionIdHolder), new ButtonGoalChecker(component.sessionStore, sessionIdHolder),
                goalDataSet, component.moshi);
        goalReporter = new GoalReporter(component.sessionStore, goalTracker);
    }

    /**
     * The analytics of this process, once the SDK's start has built it.
     */
    public static AnalyticsComponent getInstance() {
        return instance;
    }

    /**
     * Builds the analytics over the SDK's component and starts following the app's screens: the session flow's
     * handlers first (the goals read the funnels they keep), then the goals'.
     */
    public static synchronized AnalyticsComponent create(AppComponentImpl component) {
        Application application = (Application) component.getContext().getApplicationContext();
        if (instance != null) {
            // a new start of the SDK in the same process replaces the analytics it had
            instance.appLifecycleListener.unregister(application);
        }
        AnalyticsComponent analytics = new AnalyticsComponent(component);
        analytics.sessionFlowManager.start();
        analytics.goalReporter.start();
        analytics.appLifecycleListener.register(application);
        instance = analytics;
        return analytics;
    }
}
