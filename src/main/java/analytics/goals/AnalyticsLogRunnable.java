/*
 * Runs one of six small actions chosen by the constructor: most write a log entry about goals,
 * session flow or tag subscriptions, and one resets the session. Each constructor stores an
 * integer mode and the object to act on. run switches on that mode and casts the stored object
 * back to the type that constructor took. Both fields are final and only the constructors set
 * them, so for objects built here the mode and the object's type always match and the casts in run
 * cannot fail.
 */
package analytics.goals;

import app.callbacks.SessionFlowListener;
import app.callbacks.SessionFlowManager;
import app.callbacks.SessionIdHolder;
import app.data.RandomUtils;
import base.HeaderPair;
import collections.CollectionHelpers;
import events.ActivityDurationEvent;
import events.ActivityResumeEvent;
import functions.Action;
import logging.LogHelper;
import logging.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * An action run around goal and session updates; the constructor used picks what it does.
 */
public final class AnalyticsLogRunnable implements Action {
    /**
     * Fixed per constructor: 0 goal data set, 1 session flow manager, 2 listener, 3 listener with
     * resume event, 4 listener with duration event, 5 tag map.
     */
    public final int mode;
    /**
     * Held as Object so one field serves every mode; run casts it back according to mode.
     */
    public final Object logSubject;

    public AnalyticsLogRunnable(GoalDataSet goalDataSet) {
        mode = 0;
        logSubject = goalDataSet;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                {
                    Logger2 logger = LogHelper.logger;
                    HeaderPair[] pairs = new HeaderPair[2];
                    // The count is taken from the same goal list that is logged next, so both
                    // pairs describe the list at the same moment.
                    Integer goalCount = ((GoalDataSet) logSubject).goalList.size();
                    pairs[0] = new HeaderPair<>("Number of Goals", goalCount);
                    List goals = ((GoalDataSet) logSubject).goalList;
                    pairs[1] = new HeaderPair<>("Goals", goals);
                    logger.infoWithSubtag("Analytics", "Goal", "Analytics goals have been updated", pairs);
                    return;
                }
            case 1:
                {
                    // Starts a new session: clears the flow, sets a fresh session id and forgets the visited activities
                    ((SessionFlowManager) logSubject).sessionFlow.clear();
                    SessionIdHolder sessionIdHolder = ((SessionFlowManager) logSubject).sessionFlowHandler;
                    Objects.requireNonNull(sessionIdHolder);
                    // Sixteen random characters form the new session id.
                    String sessionId = RandomUtils.INSTANCE.randomString(16);
                    // Sets the id through the holder's property delegate, using its first
                    // delegated property, rather than through a plain field.
                    sessionIdHolder.sessionIdDelegate.setValue(sessionIdHolder, SessionIdHolder.delegatedProperties[0], sessionId);
                    ActivityStack activityStack = ActivityStack.INSTANCE;
                    ((ArrayList) ActivityStack.activities).clear();
                    return;
                }
            case 2:
                {
                    Logger2 logger = LogHelper.logger;
                    HeaderPair[] pairs = new HeaderPair[2];
                    // The session id comes from the listener's owner, through its session flow
                    // handler.
                    String sessionId = ((SessionFlowListener) logSubject).owner.sessionFlowHandler.getSessionId();
                    pairs[0] = new HeaderPair<>("Session Id", sessionId);
                    ActivityStack activityStack = ActivityStack.INSTANCE;
                    // Takes the newest entry of the global activity stack, not of the owner's
                    // session flow as modes 3 and 4 do.
                    Object lastActivity = CollectionHelpers.last(ActivityStack.activities);
                    pairs[1] = new HeaderPair<>("Activity", lastActivity);
                    logger.debug("Session", "Reached a new activity in session", pairs);
                    return;
                }
            case 3:
                {
                    Logger2 logger = LogHelper.logger;
                    HeaderPair[] pairs = new HeaderPair[2];
                    String sessionId = ((SessionFlowListener) logSubject).owner.sessionFlowHandler.getSessionId();
                    pairs[0] = new HeaderPair<>("Session Id", sessionId);
                    // Only the activity name of the last session flow entry is logged, at trace
                    // level.
                    String lastActivity = CollectionHelpers.last(((SessionFlowListener) logSubject).owner.sessionFlow).activityName;
                    pairs[1] = new HeaderPair<>("Last Activity", lastActivity);
                    logger.trace("Session", "SessionFlow was updated due to activity resume", pairs);
                    return;
                }
            case 4:
                {
                    Logger2 logger = LogHelper.logger;
                    HeaderPair[] pairs = new HeaderPair[3];
                    String sessionId = ((SessionFlowListener) logSubject).owner.sessionFlowHandler.getSessionId();
                    pairs[0] = new HeaderPair<>("Session Id", sessionId);
                    String activityName = CollectionHelpers.last(((SessionFlowListener) logSubject).owner.sessionFlow).activityName;
                    pairs[1] = new HeaderPair<>("Activity", activityName);
                    // Name and duration come from two separate lookups of the same last entry; the
                    // duration is the boxed Long as stored.
                    Long duration = CollectionHelpers.last(((SessionFlowListener) logSubject).owner.sessionFlow).duration;
                    pairs[2] = new HeaderPair<>("Duration", duration);
                    logger.trace("Session", "Activity duration was updated in the sessionFlow", pairs);
                    return;
                }
            default:
                // Mode 5, and any other mode not matched above, lands here; the tag map is printed
                // with its own toString inside the message instead of as a header pair.
                LogHelper.logger.info("Tag", "Successfully subscribed to tags " + (Map) logSubject);
                return;
        }
    }

    public AnalyticsLogRunnable(SessionFlowManager sessionFlowManager) {
        mode = 1;
        logSubject = sessionFlowManager;
    }

    public AnalyticsLogRunnable(SessionFlowListener listener) {
        mode = 2;
        logSubject = listener;
    }

    public AnalyticsLogRunnable(SessionFlowListener listener, ActivityResumeEvent event) {
        mode = 3;
        logSubject = listener;
    }

    public AnalyticsLogRunnable(SessionFlowListener listener, ActivityDurationEvent event) {
        mode = 4;
        logSubject = listener;
    }

    public AnalyticsLogRunnable(Map tags) {
        mode = 5;
        logSubject = tags;
    }
}
