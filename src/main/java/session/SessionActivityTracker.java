package session;

import app.data.PersistedList;
import app.data.TimeProvider;
import co.brimevio.plus.analytics.session.SessionActivity;

/**
 * What keeps a session's activities (activities, the session flow) and the clock they are timed with; the session
 * flow manager is one.
 */
public abstract class SessionActivityTracker {
    public final PersistedList<SessionActivity> activities;
    public final TimeProvider clock;

    protected SessionActivityTracker(PersistedList<SessionActivity> activities, TimeProvider clock) {
        this.activities = activities;
        this.clock = clock;
    }
}
