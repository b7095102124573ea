package registration;

import app.di.AppComponentImpl;
import app.registration.NotificationRegistry;
import kotlin.jvm.functions.Function0;

/**
 * The registry as MainActivity names it. It answers from the push SDK's component: whether the
 * device is registered, and the SDK's named services; put subscribes to a topic, remove
 * unsubscribes (through NotificationRegistry, the SDK's topics).
 */
public final class ServiceRegistry {

    /**
     * Whether the push SDK has registered the device (false until the SDK has started).
     */
    public static boolean isRegistered() {
        AppComponentImpl component = AppComponentImpl.getInstance();
        return component != null && component.appSettings.isRegistered();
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
