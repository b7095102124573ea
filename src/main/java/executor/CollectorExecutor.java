package executor;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import app.messaging.upstream.ParcelHandler;
import co.brimevio.plus.dranorio.Collectable;
import co.brimevio.plus.dranorio.messages.upstream.DeviceDataMessage;
import co.brimevio.plus.messaging.SendPriority;
import collectors.Collector;
import debug.BrimevioConfig;
import io.reactivex.Completable;
import kotlin.Pair;
import logging.LogHelper;
import logging.LogLevel;
import logging.Logger2;

/**
 * Runs the location module's collectors and sends what each gathers upstream, as a message of its
 * type. A collector that fails is logged and the others still run.
 */
public final class CollectorExecutor {
    public final ParcelHandler postOffice;
    public final BrimevioConfig brimevioConfig;
    public final Map<Collectable, Collector> collectors = new EnumMap<>(Collectable.class);

    public CollectorExecutor(ParcelHandler postOffice, BrimevioConfig brimevioConfig) {
        this.postOffice = postOffice;
        this.brimevioConfig = brimevioConfig;
    }

    public void addCollector(Collectable collectable, Collector collector) {
        collectors.put(collectable, collector);
    }

    /**
     * Whether the push server lets this data be collected ("collect_<label>", collected unless set
     * to false).
     */
    public boolean isEnabled(Collectable collectable) {
        return brimevioConfig.getBoolean("collect_" + collectable.label, true);
    }

    /**
     * Collects one kind of data now and queues it upstream; a failure is logged, not passed on.
     */
    public Completable collectNow(Collectable collectable) {
        Collector collector = collectors.get(collectable);
        if (collector == null) {
            return Completable.complete();
        }
        return collector.collect()
                .doOnSuccess(data -> {
                    postOffice.sendMessage(new DeviceDataMessage(collectable.messageType, data), SendPriority.SOON);
                    LogHelper.logger.debug("Dranorio", "Data collected", new Pair<>("Collectable", collectable.label));
                })
                .ignoreElement()
                .doOnError(e -> {
                    Logger2.LogRecord record = LogHelper.logger.newWarnRecord();
                    record.withMessage("Immediate data collection failed for " + collectable.label);
                    record.withTags("Dranorio");
                    record.withThrowable(e);
                    record.withLogLevel(LogLevel.DEBUG);
                    LogHelper.logger.log(record);
                })
                .onErrorComplete();
    }

    /** Collects every kind of data the push server lets the module collect. */
    public Completable collectAll() {
        List<Completable> collections = new ArrayList<>();
        for (Collectable collectable : collectors.keySet()) {
            if (isEnabled(collectable)) {
                collections.add(collectNow(collectable));
            }
        }
        return Completable.merge(collections);
    }
}
