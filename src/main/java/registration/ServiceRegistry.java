package registration;

import app.registration.NotificationRegistry;
import kotlin.jvm.functions.Function0;

/**
 * The registry as MainActivity names it; the state is NotificationRegistry's: put subscribes to a
 * topic, remove unsubscribes.
 */
public final class ServiceRegistry {

    /**
     * True: the registry's services are registered from the start.
     */
    public static boolean isRegistered() {
        return true;
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(String name) {
        return (T) NotificationRegistry.get(name);
    }

    public static void put(String topic, Function0<?> callback) {
        NotificationRegistry.subscribe(topic, callback);
    }

    public static void remove(String topic, Function0<?> callback) {
        NotificationRegistry.unsubscribe(topic, callback);
    }
}
