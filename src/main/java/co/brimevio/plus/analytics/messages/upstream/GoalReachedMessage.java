package co.brimevio.plus.analytics.messages.upstream;

import com.squareup.moshi.Json;

import java.util.List;
import java.util.Map;

import app.messaging.upstream.MessagePayload;
import co.brimevio.plus.analytics.goal.GoalType;
import io.reactivex.Completable;

/**
 * Tells the push server that a goal was reached in a session: its kind and name, the values its view goals showed
 * (by view id), the view goals whose view was not found, the activities of the session up to it and, for a fragment
 * goal, the fragments its container showed.
 */
public final class GoalReachedMessage extends MessagePayload<GoalReachedMessage> {
    public static final int TYPE = 74;

    @Json(name = "session_id") public final String sessionId;
    @Json(name = "type") public final GoalType goalType;
    @Json(name = "name") public final String name;
    @Json(name = "view_goals") public final Map<String, String> viewGoals;
    @Json(name = "view_goals_with_error") public final List<String> viewGoalsWithError;
    @Json(name = "activity_funnel") public final List<String> activityFunnel;
    @Json(name = "fragment_funnel") public final List<String> fragmentFunnel;

    public GoalReachedMessage(String sessionId, GoalType goalType, String name, Map<String, String> viewGoals,
                              List<String> viewGoalsWithError, List<String> activityFunnel, List<String> fragmentFunnel) {
        super(TYPE, moshi -> moshi.adapter(GoalReachedMessage.class), null);
        this.sessionId = sessionId;
        this.goalType = goalType;
        this.name = name;
        this.viewGoals = viewGoals;
        this.viewGoalsWithError = viewGoalsWithError;
        this.activityFunnel = activityFunnel;
        this.fragmentFunnel = fragmentFunnel;
    }

    @Override
    public Completable send() {
        return prepareForSend();
    }
}
