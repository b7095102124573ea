package co.brimevio.plus.analytics.session;

import com.squareup.moshi.Json;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An activity of a session's flow: its name (simple class name), when it was last resumed and first started (ms),
 * how long it was shown in all (ms), the fragments each of its containers showed (fragmentFlows, by the container's
 * key) and the notification message that opened it, if one did.
 */
public final class SessionActivity {
    @Json(name = "name") public final String name;
    @Json(name = "start_time") public long startTime;
    @Json(name = "original_start_time") public final long originalStartTime;
    @Json(name = "duration") public long duration;
    @Json(name = "fragment_flows") public final Map<String, List<SessionFragment>> fragmentFlows;
    @Json(name = "source_notif") public final String sourceMessageId;

    public SessionActivity(String name, long startTime, long originalStartTime, long duration,
                           Map<String, List<SessionFragment>> fragmentFlows, String sourceMessageId) {
        this.name = name;
        this.startTime = startTime;
        this.originalStartTime = originalStartTime;
        this.duration = duration;
        this.fragmentFlows = fragmentFlows;
        this.sourceMessageId = sourceMessageId;
    }

    /**
     * The form with defaults: bit 16 of mask gives an empty fragmentFlows.
     */
    public SessionActivity(String name, long startTime, long originalStartTime, long duration,
                           Map<String, List<SessionFragment>> fragmentFlows, String sourceMessageId, int mask) {
        this(name, startTime, originalStartTime, duration, (mask & 16) != 0 ? new LinkedHashMap<>() : fragmentFlows, sourceMessageId);
    }

    @Override
    public String toString() {
        return "SessionActivity(name=" + name + ", startTime=" + startTime + ", duration=" + duration + ", fragmentFlows="
                + fragmentFlows + ", sourceMessageId=" + sourceMessageId + ")";
    }
}
