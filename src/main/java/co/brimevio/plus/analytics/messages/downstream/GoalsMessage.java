package co.brimevio.plus.analytics.messages.downstream;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import analytics.goals.ActivityReachGoalAdapterFactory;
import analytics.goals.ButtonClickGoalAdapterFactory;
import analytics.goals.FragmentReachGoalAdapterFactory;
import analytics.goals.ScreenGoalConfig;
import app.messaging.upstream.MessageTypeInfo;

/**
 * The push server's analytics goals: {"activity_reach": [...], "fragment_reach": [...], "button_click": [...]},
 * each goal read by its kind's adapter.
 */
public final class GoalsMessage {
    public static final int TYPE = 70;

    /** The parser the post office uses for this type. */
    public static final MessageTypeInfo<GoalsMessage> INFO =
            new MessageTypeInfo<GoalsMessage>(TYPE, Adapter::new) {};

    public final List<ScreenGoalConfig> goals;

    public GoalsMessage(List<ScreenGoalConfig> goals) {
        this.goals = goals;
    }

    public static final class Adapter extends JsonAdapter<GoalsMessage> {
        private final Moshi moshi;

        public Adapter(Moshi moshi) {
            this.moshi = moshi;
        }

        @Override
        public GoalsMessage fromJson(JsonReader reader) throws IOException {
            Object value = reader.readJsonValue();
            if (!(value instanceof Map)) {
                throw new com.squareup.moshi.JsonDataException("Expected the goals object at " + reader.getPath());
            }
            Map<?, ?> map = (Map<?, ?>) value;
            List<ScreenGoalConfig> goals = new ArrayList<>();
            read(goals, map.get("activity_reach"), ActivityReachGoalAdapterFactory.instance.invoke(moshi));
            read(goals, map.get("fragment_reach"), FragmentReachGoalAdapterFactory.instance.invoke(moshi));
            read(goals, map.get("button_click"), ButtonClickGoalAdapterFactory.instance.invoke(moshi));
            return new GoalsMessage(goals);
        }

        private static void read(List<ScreenGoalConfig> goals, Object list, Object adapter) {
            if (list instanceof List) {
                for (Object goal : (List<?>) list) {
                    goals.add((ScreenGoalConfig) ((JsonAdapter<?>) adapter).fromJsonValue(goal));
                }
            }
        }

        @Override
        public void toJson(JsonWriter writer, GoalsMessage value) {
            throw new UnsupportedOperationException("Goals messages are only received");
        }
    }
}
