package app.scheduling;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import intrinsics.Intrinsics;
import logging.LogFacade;
import properties.PropertyRef;
import reflection.PropertyReference;
import reflection.Reflection;
import storage.MetrixStorage;
import storage.StorageDelegate;
import storage.TimeSource;
import tuples.HeaderPair;

/**
 * Holds the offset between server and local clock in milliseconds, persisted under
 * "server_time_difference", and adds it to given times.
 */
public final class ServerTimeManager {

    public final StorageDelegate serverTimeStorage;
    public static final PropertyRef[] propertyRefs;

    // static initializer
    static {
        // This reference is the key for the storage delegate; getter and setter both use
        // propertyRefs[0].
        PropertyReference propertyReference =
                new PropertyReference(
                        Reflection.getKotlinClass(ServerTimeManager.class),
                        "serverDifferenceTime",
                        "getServerDifferenceTime()Lir/metrix/utils/Time;");
        var reflectionFactory = Reflection.factory;
        Objects.requireNonNull(reflectionFactory);
        propertyRefs = new PropertyRef[]{propertyReference};
    }

    public ServerTimeManager(MetrixStorage metrixStorage) {
        Intrinsics.checkNotNullParameter(metrixStorage, "metrixStorage");

        // Default when nothing is stored: zero offset, so server time equals local time.
        var timeZero = new TimeSource(0, TimeUnit.MILLISECONDS);

        var key = "server_time_difference";
        Intrinsics.checkNotNullParameter(key, "key");
        var clazz = TimeSource.class;
        Intrinsics.checkNotNullParameter(clazz, "objectClass");
        StorageDelegate preference = metrixStorage.new Preference<TimeSource>(key, timeZero, clazz);

        this.serverTimeStorage = preference;


    }

    /**
     * Returns offset plus the given duration, without the current time. E.g. offset 3 600 000 ms
     * and 2 seconds gives 3 602 000 ms.
     */
    public final TimeSource serverTimeAfter(long time, TimeUnit unit) {
        Intrinsics.checkNotNullParameter(unit, "unit");
        var difference = this.getServerDifferenceTime();
        Intrinsics.checkNotNullParameter(difference, "other");
        var millis = unit.toMillis(time);
        var sum = difference.toMillis() + millis;
        return new TimeSource(sum, TimeUnit.MILLISECONDS);
    }

    public final TimeSource serverTimeAfterTime(TimeSource time) {
        Intrinsics.checkNotNullParameter(time, "time");
        var difference = this.getServerDifferenceTime();
        Intrinsics.checkNotNullParameter(difference, "other");
        var millis = time.toMillis();
        var sum = difference.toMillis() + millis;
        return new TimeSource(sum, TimeUnit.MILLISECONDS);
    }

    public final TimeSource currentServerTime() {
        var sum = System.currentTimeMillis() + this.getServerDifferenceTime().toMillis();
        return new TimeSource(sum, TimeUnit.MILLISECONDS);
    }

    public final void updateServerTimeDifference(TimeSource serverTime) {
        Intrinsics.checkNotNullParameter(serverTime, "serverTime");
        LogFacade.logger.info(
                "Config",
                "Updating server time difference.",
                new HeaderPair<>(
                        "Server time", serverTime));
        // Positive when the server is ahead. E.g. server 10 000 000 ms, local 6 000 000 ms gives 4
        // 000 000 ms.
        var diff = serverTime.toMillis() - System.currentTimeMillis();
        var diffTime = new TimeSource(diff, TimeUnit.MILLISECONDS);
        var diffMs = Math.abs(diffTime.value);
        var timeUnit = diffTime.unit;
        Intrinsics.checkNotNullParameter(timeUnit, "timeUnit");
        var hourUnit = TimeUnit.HOURS;
        Intrinsics.checkNotNullParameter(hourUnit, "timeUnit");
        // Only offsets of at least one hour either way are stored. E.g. 3 599 999 ms is dropped
        // and 3 600 000 ms is kept. A dropped value leaves the earlier stored offset in place.
        if (timeUnit.toMillis(diffMs) >= hourUnit.toMillis(1L)) {
            this.serverTimeStorage.setValue(this, propertyRefs[0], diffTime);
        }

    }

    public final TimeSource getServerDifferenceTime() {
        // The cast relies on this key only holding TimeSource values, as set up in the
        // constructor.
        return (TimeSource) this.serverTimeStorage.getValue(this, propertyRefs[0]);
    }
}
