package executor;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import app.messaging.upstream.ParcelHandler;
import co.brimevio.plus.dranorio.messages.upstream.DeviceDataMessage;
import co.brimevio.plus.messaging.SendPriority;
import collectors.Collector;
import debug.BrimevioConfig;
import io.reactivex.Completable;
import j2.CollectionRequest;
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
    public final Map<CollectionRequest, Collector> collectors = new EnumMap<>(CollectionRequest.class);

    public CollectorExecutor(ParcelHandler postOffice, BrimevioConfig brimevioConfig) {
        this.postOffice = postOffice;
        this.brimevioConfig = brimevioConfig;
    }

    public void addCollector(CollectionRequest request, Collector collector) {
        collectors.put(request, collector);
    }

    /**
     * Whether the push server lets this data be collected ("collect_<label>", collected unless set
     * to false).
     */
    public boolean isEnabled(CollectionRequest request) {
        return brimevioConfig.getBoolean("collect_" + request.label, true);
    }

    /**
     * Collects one kind of data now and queues it upstream; a failure is logged, not passed on.
     */
    public Completable collectNow(CollectionRequest request) {
        Collector collector = collectors.get(request);
        if (collector == null) {
            return Completable.complete();
        }
        return collector.collect()
                .doOnSuccess(data -> {
                    postOffice.sendMessage(new DeviceDataMessage(request.messageType, data), SendPriority.SOON);
                    LogHelper.logger.debug("Dranorio", "Data collected", new Pair<>("Collectable", request.label));
                })
                .ignoreElement()
                .doOnError(e -> {
                    Logger2.LogRecord record = LogHelper.logger.newWarnRecord();
                    record.withMessage("Immediate data collection failed for " + request.label);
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
        for (CollectionRequest request : collectors.keySet()) {
            if (isEnabled(request)) {
                collections.add(collectNow(request));
            }
        }
        return Completable.merge(collections);
    }
}
