package notification;

import java.io.IOException;

import app.data.ApplicationStore;
import app.data.PackageInfoProvider;
import app.data.ValueDelegate;
import co.brimevio.plus.internal.CoreComponent;
import co.brimevio.plus.notification.messages.downstream.NotificationMessage;
import co.brimevio.plus.notification.messages.downstream.NotificationMessageJsonAdapter;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import logging.LogHelper;

/**
 * What the push SDK keeps about its published notifications in its store: when the last one was published (epoch
 * milliseconds, -1 before the first), read through the property delegate {@link #lastPublishTime}; and the two
 * notifications kept to be published again, each with the time it was kept (-1: none): the shown one (published
 * again as an update) and the pending one (published later, the delayed one). See DelayedPublishing.
 */
public final class NotificationStore {
    public static final KProperty<?>[] delegatedProperties = {
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(NotificationStore.class, "lastPublishTime",
                    "getLastPublishTime()J", 0))
    };

    public final PackageInfoProvider packageInfoProvider;
    public final ValueDelegate<Long> lastPublishTime;
    /** The app whose version code a pending message is checked against (null: this app). */
    public final String packageName = null;
    public final StoredTime shownTime;
    public final StoredMessage shownMessage;
    public final StoredTime pendingTime;
    public final StoredMessage pendingMessage;

    public NotificationStore(PackageInfoProvider packageInfoProvider, ApplicationStore store) {
        this.packageInfoProvider = packageInfoProvider;
        this.lastPublishTime = new ValueDelegate<Long>() {
            @Override
            public Long getValue(Object thisRef, KProperty<?> property) {
                return store.getLong("notification_last_publish_time", -1L);
            }

            @Override
            public void setValue(Object thisRef, KProperty<?> property, Long value) {
                store.putLong("notification_last_publish_time", value);
            }
        };
        this.shownTime = new StoredTime(store, "notification_shown_time");
        this.shownMessage = new StoredMessage(store, "notification_shown_message");
        this.pendingTime = new StoredTime(store, "notification_pending_time");
        this.pendingMessage = new StoredMessage(store, "notification_pending_message");
    }

    public void clearShown() {
        shownMessage.set(null);
        shownTime.set(-1L);
    }

    public void clearPending() {
        pendingMessage.set(null);
        pendingTime.set(-1L);
    }

    /** A time kept in the SDK's store (-1 when none). */
    public static final class StoredTime {
        private final ApplicationStore store;
        private final String key;

        StoredTime(ApplicationStore store, String key) {
            this.store = store;
            this.key = key;
        }

        public Long get() {
            return store.getLong(key, -1L);
        }

        public void set(Long value) {
            store.putLong(key, value);
        }
    }

    /** A notification message kept in the SDK's store as its JSON (null when none, or when it can't be read). */
    public static final class StoredMessage {
        private final ApplicationStore store;
        private final String key;

        StoredMessage(ApplicationStore store, String key) {
            this.store = store;
            this.key = key;
        }

        private static NotificationMessageJsonAdapter adapter() {
            return new NotificationMessageJsonAdapter(CoreComponent.get().moshiProvider.moshi);
        }

        public NotificationMessage get() {
            String json = store.getString(key, null);
            if (json == null) {
                return null;
            }
            try {
                return adapter().fromJson(json);
            } catch (IOException | RuntimeException e) {
                LogHelper.logger.warnWithThrowable("Notification", "Could not read a kept notification", e);
                return null;
            }
        }

        public void set(NotificationMessage message) {
            if (message == null) {
                store.remove(key);
            } else {
                store.putString(key, adapter().toJson(message));
            }
        }
    }
}
