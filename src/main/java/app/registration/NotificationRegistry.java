package app.registration;

import app.di.AppComponentImpl;
import kotlin.jvm.functions.Function0;
import logging.LogHelper;

/**
 * The push library's registry as the app names it: its named services and its topics. It keeps no
 * state of its own: the services come from the SDK's component, and a topic subscription goes
 * through the SDK's TopicManager (Firebase's topic call, the SDK's stored topics and its upstream
 * topic message).
 */
public final class NotificationRegistry {

    private static AppComponentImpl component() {
        AppComponentImpl component = AppComponentImpl.getInstance();
        if (component == null) {
            throw new IllegalStateException("The push SDK has not started");
        }
        return component;
    }

    public static Object get(String name) {
        return component().getService(name);
    }

    /**
     * Subscribes to topic; callback, when given, is run once it is done.
     */
    public static void subscribe(String topic, Function0<?> callback) {
        component().topicManager.subscribe(topic).subscribe(() -> done(callback), error -> {
        });
    }

    public static void unsubscribe(String topic, Function0<?> callback) {
        component().topicManager.unsubscribe(topic).subscribe(() -> done(callback), error -> {
        });
    }

    public static boolean isSubscribed(String topic) {
        return component().topicManager.isSubscribed(topic);
    }

    private static void done(Function0<?> callback) {
        if (callback != null) {
            callback.invoke();
        }
        LogHelper.logger.trace("Topic", "Topic change done");
    }
}
