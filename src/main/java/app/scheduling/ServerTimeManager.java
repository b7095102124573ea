/*
 * Keeps the offset between the server clock and the device clock as a persisted Duration. The
 * offset lives in a storage preference under a fixed key, defaults to zero, and is read and
 * written through a property delegate keyed by propertyRefs[0]. The query methods add the offset
 * to a time. updateServerTimeDifference stores a new offset only when it is at least one hour in
 * either direction, so smaller drift keeps the previous value.
 */
package app.scheduling;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;
import logging.LogFacade;
import kotlin.reflect.KProperty;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import storage.MetrixStorage;
import storage.StorageDelegate;
import app.data.Duration;
import kotlin.Pair;

public final class ServerTimeManager {

    public final StorageDelegate serverTimeStorage;
    public static final KProperty[] propertyRefs;

    // static initializer
    static {
        // Built once so that getValue and setValue both hand the delegate the same property
        // object.
        MutablePropertyReference1Impl propertyReference =
                new MutablePropertyReference1Impl(
                        Reflection.getOrCreateKotlinClass(ServerTimeManager.class),
                        "serverDifferenceTime",
                        "getServerDifferenceTime()Lir/metrix/utils/Time;");
        // The result is only checked for null. propertyRefs holds the reference created above.
        var reflectionFactory = Reflection.mutableProperty1(propertyReference);
        Objects.requireNonNull(reflectionFactory);
        propertyRefs = new KProperty[]{propertyReference};
    }

    public ServerTimeManager(MetrixStorage metrixStorage) {
        Intrinsics.checkNotNullParameter(metrixStorage, "metrixStorage");

        // A zero default means server time equals device time until the first accepted update.
        var timeZero = new Duration(0, TimeUnit.MILLISECONDS);

        var key = "server_time_difference";
        Intrinsics.checkNotNullParameter(key, "key");
        var clazz = Duration.class;
        Intrinsics.checkNotNullParameter(clazz, "objectClass");
        StorageDelegate preference = metrixStorage.new Preference<Duration>(key, timeZero, clazz);

        this.serverTimeStorage = preference;


    }

    /**
     * Adds the offset to the given span: an offset of 3,600,000 ms plus 2 minutes gives 3,720,000
     * ms.
     */
    public final Duration serverTimeAfter(long time, TimeUnit unit) {
        Intrinsics.checkNotNullParameter(unit, "unit");
        var difference = this.getServerDifferenceTime();
        Intrinsics.checkNotNullParameter(difference, "other");
        var millis = unit.toMillis(time);
        var sum = difference.toMillis() + millis;
        return new Duration(sum, TimeUnit.MILLISECONDS);
    }

    /**
     * Works the same way as serverTimeAfter but takes the span as a Duration.
     */
    public final Duration serverTimeAfterTime(Duration time) {
        Intrinsics.checkNotNullParameter(time, "time");
        var difference = this.getServerDifferenceTime();
        Intrinsics.checkNotNullParameter(difference, "other");
        var millis = time.toMillis();
        var sum = difference.toMillis() + millis;
        return new Duration(sum, TimeUnit.MILLISECONDS);
    }

    public final Duration currentServerTime() {
        // A device clock of 10,000,000 ms with an offset of 3,600,000 gives 13,600,000 ms.
        var sum = System.currentTimeMillis() + this.getServerDifferenceTime().toMillis();
        return new Duration(sum, TimeUnit.MILLISECONDS);
    }

    public final void updateServerTimeDifference(Duration serverTime) {
        Intrinsics.checkNotNullParameter(serverTime, "serverTime");
        LogFacade.logger.info(
                "Config",
                "Updating server time difference.",
                new Pair<>(
                        "Server time", serverTime));
        // Positive when the server is ahead of the device, negative when it is behind.
        var diff = serverTime.toMillis() - System.currentTimeMillis();
        var diffTime = new Duration(diff, TimeUnit.MILLISECONDS);
        // Taking the absolute value lets a negative offset meet the limit too. A server 2 hours
        // behind gives -7,200,000, and 7,200,000 is at least 3,600,000, so the offset is stored.
        var diffMs = Math.abs(diffTime.value);
        var timeUnit = diffTime.unit;
        Intrinsics.checkNotNullParameter(timeUnit, "timeUnit");
        var hourUnit = TimeUnit.HOURS;
        Intrinsics.checkNotNullParameter(hourUnit, "timeUnit");
        // Exactly one hour is stored. A 30-minute drift (1,800,000 ms) is below 3,600,000, so the
        // old offset is kept.
        if (timeUnit.toMillis(diffMs) >= hourUnit.toMillis(1L)) {
            this.serverTimeStorage.setValue(this, propertyRefs[0], diffTime);
        }

    }

    public final Duration getServerDifferenceTime() {
        // The cast relies on this key only holding Duration values, as set up in the
        // constructor.
        return (Duration) this.serverTimeStorage.getValue(this, propertyRefs[0]);
    }
}
