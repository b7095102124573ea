package app.registration;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.functions.Function0;
import notification.NotificationService;

/**
 * The push library's registry: its named services and the topics the app is subscribed to. The
 * library's topic code (TopicManager, see ../shared/gaps/area-5.md) is not in the build yet, so
 * the topics are kept here.
 */
public final class NotificationRegistry {
    private static final Map<String, Object> services = new HashMap<>();
    private static final Set<String> topics = new LinkedHashSet<>();

    static {
        services.put("notification", new NotificationService());
    }

    public static Object get(String name) {
        return services.get(name);
    }

    /**
     * Subscribes to topic; callback, when given, is run once it is done.
     */
    public static void subscribe(String topic, Function0<?> callback) {
        topics.add(topic);
        if (callback != null) {
            callback.invoke();
        }
    }

    public static void unsubscribe(String topic, Function0<?> callback) {
        topics.remove(topic);
        if (callback != null) {
            callback.invoke();
        }
    }

    public static boolean isSubscribed(String topic) {
        return topics.contains(topic);
    }
}
