package notification;

import app.data.ApplicationStore;
import app.data.PackageInfoProvider;
import app.data.ValueDelegate;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

/**
 * What the push SDK keeps about its published notifications in its store: when the last one was published (epoch
 * milliseconds, -1 before the first), read through the property delegate {@link #lastPublishTime}.
 */
public final class NotificationStore {
    public static final KProperty<?>[] delegatedProperties = {
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(NotificationStore.class, "lastPublishTime",
                    "getLastPublishTime()J", 0))
    };

    public final PackageInfoProvider packageInfoProvider;
    public final ValueDelegate<Long> lastPublishTime;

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
    }
}
