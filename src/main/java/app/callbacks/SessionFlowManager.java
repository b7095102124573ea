package app.callbacks;

import android.app.Activity;
import android.util.Pair;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import analytics.goals.ActivityStack;
import analytics.goals.GoalFunnel;
import analytics.goals.SessionFunnelTask;
import app.data.ApplicationStore;
import app.data.PackageInfoProvider;
import app.data.PersistedList;
import app.data.RandomUtils;
import app.data.TimeProvider;
import app.messaging.upstream.ParcelHandler;
import app.session.AppLifecycleListener;
import app.session.SessionFragmentInfo;
import co.brimevio.plus.BrimevioLifecycle;
import co.brimevio.plus.analytics.AnalyticsException;
import co.brimevio.plus.analytics.messages.upstream.SessionInfoMessage;
import co.brimevio.plus.analytics.session.SessionActivity;
import co.brimevio.plus.analytics.session.SessionFragment;
import co.brimevio.plus.messaging.SendPriority;
import debug.BrimevioConfig;
import io.reactivex.Completable;
import io.reactivex.Single;

import logging.LogHelper;
import session.SessionActivityTracker;
import task.TaskScheduler;

/**
 * The user session: its id (SessionIdHolder) and its flow (sessionFlow: each activity shown, with its durations and
 * the fragments each of its containers showed), kept in the store so that it survives a restart. It follows the
 * app's screens through the AppLifecycleListener: an activity start begins a new session when the last one ended
 * (and adds the activity to the goals' funnel), a resume adds the activity to the flow, a pause adds to its duration
 * and schedules the session end detection ({@code session_end_threshold}); a fragment start adds it to its
 * container's funnel, a resume to the activity's fragment flow, a pause adds to its duration. When the detection
 * finds the app still in the background, the session ends: its flow goes upstream.
 *
 * The handling of each lifecycle event here takes the steps of ActivityFlowMapper's types 0 to 5 (with
 * SessionFunnelTask, SessionDurationUpdater, FragmentFlowSelector, ListPassThrough and FragmentFlowRecorder) and
 * of AnalyticsLogRunnable's new session: ActivityFlowMapper can't be built (its types 0 and 2 are BackgroundTask's
 * kinds 2 and 3, and BackgroundTask needs Firebase Messaging's package-private image download), nor can
 * AnalyticsLogRunnable, FragmentSessionTask, LoggingConsumer and SessionResultHandler, which take an
 * ActivityFlowMapper (their SessionFlowListener and ErrorRaiser) or a BackgroundTask; so start() subscribes these
 * steps. The session end goes through SessionEndConsumer.
 */
public final class SessionFlowManager extends SessionActivityTracker {
    public static final String SESSION_FLOW_KEY = "sessionFlow";
    public static final String SESSION_ENDED_KEY = "user_session_ended";

    public final ParcelHandler postOffice;
    public final BrimevioConfig brimevioConfig;
    public final BrimevioLifecycle brimevioLifecycle;
    public final TaskScheduler taskScheduler;
    public final AppLifecycleListener appLifecycleListener;
    public final SessionIdHolder sessionIdHolder;
    public final PackageInfoProvider packageInfoProvider;
    public final ApplicationStore store;
    public final PersistedList<SessionActivity> sessionFlow;

    public SessionFlowManager(TimeProvider clock, ParcelHandler postOffice, BrimevioConfig brimevioConfig,
                              BrimevioLifecycle brimevioLifecycle, TaskScheduler taskScheduler,
                              AppLifecycleListener appLifecycleListener, SessionIdHolder sessionIdHolder,
                              PackageInfoProvider packageInfoProvider, ApplicationStore store) {
        super(new PersistedList<>(store, SESSION_FLOW_KEY, SessionActivity.class), clock);
        this.postOffice = postOffice;
        this.brimevioConfig = brimevioConfig;
        this.brimevioLifecycle = brimevioLifecycle;
        this.taskScheduler = taskScheduler;
        this.appLifecycleListener = appLifecycleListener;
        this.sessionIdHolder = sessionIdHolder;
        this.packageInfoProvider = packageInfoProvider;
        this.store = store;
        this.sessionFlow = activities;
    }

    /**
     * Begins a new session when the last one has ended: the flow is emptied, a new session id is drawn and the
     * session's activities are forgotten.
     */
    public Completable prepareSession() {
        return Completable.fromAction(() -> {
            if (store.getBoolean(SESSION_ENDED_KEY, false)) {
                sessionFlow.clear();
                sessionIdHolder.sessionIdStore.setValue(sessionIdHolder, SessionIdHolder.PROPERTIES[0], RandomUtils.INSTANCE.randomString(16));
                ActivityStack.activities.clear();
                store.putBoolean(SESSION_ENDED_KEY, false);
                LogHelper.logger.debug("Session", "New user session started", new kotlin.Pair<>("Session Id", sessionIdHolder.getSessionId()));
            }
        });
    }

    /**
     * A fragment resumed: it is added to its container's flow in the last activity, or its start time is renewed
     * when it is the last fragment there.
     */
    public Completable processFragment(SessionFragmentInfo info) {
        return Completable.fromAction(() -> {
            if (sessionFlow.isEmpty() || !sessionFlow.get(sessionFlow.size() - 1).name.equals(info.source)) {
                throw new AnalyticsException("Invalid last activity", new kotlin.Pair<>("Expected Activity", info.source));
            }
            if (!info.getShouldBeAddedToSession()) {
                return;
            }
            List<SessionFragment> flow = getFragmentFlows(sessionFlow.get(sessionFlow.size() - 1).fragmentFlows, info)
                    .blockingGet().get(info.key);
            if (flow == null) {
                throw new AnalyticsException("Fragment's container is not in the session flow", new kotlin.Pair<>("Id", info.key));
            }
            long now = clock.now();
            if (!flow.isEmpty() && flow.get(flow.size() - 1).a_5.equals(info.type)) {
                flow.get(flow.size() - 1).b = now;
            } else {
                flow.add(new SessionFragment(info.type, now, 0L));
            }
            sessionFlow.save();
        });
    }

    /**
     * The fragment flows of an activity's containers, by container key, with one (empty) for the fragment's
     * container when it has none yet.
     */
    public Single<Map<String, List<SessionFragment>>> getFragmentFlows(Map<String, List<SessionFragment>> flows, SessionFragmentInfo info) {
        return Single.fromCallable(() -> {
            Map<String, List<SessionFragment>> all = flows != null ? flows : new LinkedHashMap<>();
            if (!all.containsKey(info.key)) {
                all.put(info.key, new ArrayList<>());
            }
            return all;
        });
    }

    /**
     * Schedules the session end detection after {@code session_end_threshold} ms (8 s when it is not set).
     */
    public void scheduleSessionEnd() {
        new SessionEndConsumer<>(this, 1).accept(Boolean.TRUE);
    }

    /**
     * The session end detection: when no activity of the app is in the foreground, the session ends and its flow
     * goes upstream.
     */
    public void endSession() {
        if (appLifecycleListener.isAppInForeground() || store.getBoolean(SESSION_ENDED_KEY, false) || sessionFlow.isEmpty()) {
            return;
        }
        store.putBoolean(SESSION_ENDED_KEY, true);
        Completable.fromAction(() -> postOffice.sendMessage(new SessionInfoMessage(sessionIdHolder.getSessionId(),
                        new ArrayList<>(sessionFlow), packageInfoProvider.getVersionCode(null)), SendPriority.SOON))
                .doOnSubscribe(new SessionEndConsumer<>(this, 0))
                .subscribe();
    }

    /**
     * Follows the app's screens (the steps of ActivityFlowMapper's types, see above); each step's error is logged.
     */
    public void start() {
        appLifecycleListener.onActivityStarted().subscribe(activity -> run("Error trying to update activity funnel on new activity start",
                prepareSession()
                        .andThen(Completable.fromCallable(new GoalFunnel<>(activity.getClass().getSimpleName())))
                        .doOnComplete(() -> LogHelper.logger.debug("Session", "Reached a new activity in session",
                                new kotlin.Pair<>("Session Id", sessionIdHolder.getSessionId()), new kotlin.Pair<>("Activity", activity.getClass().getSimpleName())))));
        appLifecycleListener.onActivityResumed().subscribe(activity -> run("Error trying to update session flow on activity resume",
                Completable.fromCallable(new SessionFunnelTask<>(this, activity.getClass().getSimpleName(),
                        activity.getIntent().getStringExtra("brimevio_notif_message_id")))));
        appLifecycleListener.onActivityPaused().subscribe(activity -> run("Error trying to update activity duration in sessionFlow",
                activityPaused(activity).doFinally(this::scheduleSessionEnd)));
        appLifecycleListener.onFragmentStarted().subscribe(pair -> run("Error trying to update funnel on new fragment resume",
                Completable.fromCallable(new GoalFunnel<>(pair.first))
                        .doOnComplete(() -> LogHelper.logger.debug("Session", "Reached a new fragment in session",
                                new kotlin.Pair<>("Session Id", sessionIdHolder.getSessionId()), new kotlin.Pair<>("Fragment", pair.first.type)))));
        appLifecycleListener.onFragmentResumed().subscribe(pair -> run("Error trying to update session flow on fragment resume",
                processFragment(pair.first)));
        appLifecycleListener.onFragmentPaused().subscribe(pair -> run("Error trying to update fragment duration in sessionFlow",
                fragmentPaused(pair)));
    }

    private Completable activityPaused(Activity activity) {
        String name = activity.getClass().getSimpleName();
        if (sessionFlow.isEmpty()) {
            return Completable.error(new AnalyticsException("SessionFlow is empty", new kotlin.Pair<>("Activity Name", name)));
        }
        if (!sessionFlow.get(sessionFlow.size() - 1).name.equals(name)) {
            return Completable.error(new AnalyticsException("Wrong value as last seen activity in sessionFlow",
                    new kotlin.Pair<>("Expected Last Seen Activity", name)));
        }
        return Completable.fromCallable(new SessionDurationUpdater<>(this));
    }

    private Completable fragmentPaused(Pair<SessionFragmentInfo, Fragment> pair) {
        SessionFragmentInfo info = pair.first;
        if (sessionFlow.isEmpty() || !sessionFlow.get(sessionFlow.size() - 1).name.equals(info.source)) {
            return Completable.error(new AnalyticsException("Invalid last activity", new kotlin.Pair<>("Expected Activity", info.source)));
        }
        if (!info.getShouldBeAddedToSession()) {
            return Completable.complete();
        }
        return getFragmentFlows(sessionFlow.get(sessionFlow.size() - 1).fragmentFlows, info)
                .map(new FragmentFlowSelector<>(info))
                .map(ListPassThrough.INSTANCE)
                .doOnSuccess(new FragmentFlowRecorder<>(this, info))
                .ignoreElement();
    }

    private static void run(String failure, Completable step) {
        step.subscribe(() -> {
        }, error -> {
            kotlin.Pair<String, ?>[] data = error instanceof AnalyticsException ? ((AnalyticsException) error).data : new kotlin.Pair[0];
            LogHelper.logger.errorWithThrowable("Session", failure, error, data);
        });
    }
}
