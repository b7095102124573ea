package co.brimevio.plus.analytics.session;

import com.squareup.moshi.Json;

/**
 * A fragment shown in a session's activity: its type (class name, a_5), when it was last resumed (b, ms) and how
 * long it was shown in all (d, ms).
 */
public final class SessionFragment {
    @Json(name = "name") public final String a_5;
    @Json(name = "start_time") public long b;
    @Json(name = "duration") public long d;

    public SessionFragment(String type, long startTime, long duration) {
        this.a_5 = type;
        this.b = startTime;
        this.d = duration;
    }

    @Override
    public String toString() {
        return "SessionFragment(name=" + a_5 + ", startTime=" + b + ", duration=" + d + ")";
    }
}
