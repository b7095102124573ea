package messaging;

import collections.BlankMap;
import functions.Mapper;
import logging.LogHelper;
import app.brimevio.internal.MultiTask;
import reactive.TaskFactory;
import app.rx.logging.CallableSingle;
import app.messaging.upstream.GroupBufferMapper;
import app.messaging.upstream.MessagingClient;
import upstream.OutboundCourier;
import app.messaging.upstream.OutgoingParcel;

import java.util.concurrent.Callable;

public final class ParcelSender<T, R> implements Mapper {

    public final GroupBufferMapper queue;

    /**
     * Collects the stamps for a parcel and passes them to the send task. If no courier or no
     * outbound courier exists, an error is logged and an empty stamp map is used, so the parcel
     * still proceeds.
     */
    @Override
    public Object apply(Object o) {
        OutgoingParcel it = (OutgoingParcel) o;
        checks.NullChecks.checkParameter(it, "it");
        MessagingDependencies dependencies = this.queue.manager.messagingDependencies;
        MessagingClient courier = dependencies.courierLounge.selectCourier();
        TaskFactory sendStampsTaskSource;
        if (courier == null) {
            LogHelper.logger.error("Messaging", "Can not collect parcel while no couriers available");
            BlankMap map = BlankMap.INSTANCE;
            sendStampsTaskSource = new CallableSingle<>(map);
        } else {
            OutboundCourier outbound = dependencies.courierLounge.getOutboundCourier();
            if (outbound == null) {
                LogHelper.logger.error("Messaging", "Can not send parcel with no send courier");
                BlankMap map = BlankMap.INSTANCE;
                sendStampsTaskSource = new CallableSingle<>(map);
            } else {
                // The outbound courier's type becomes the api version that decides whether user
                // identifiers are stamped.
                Callable callableFactory = new ParcelStampsCallable(dependencies,
                        courier, it, outbound.getType());
                 sendStampsTaskSource = new CallableSingle<>(callableFactory, 1);
            }
        }
        return sendStampsTaskSource
                .flatMap(new MultiTask(dependencies, it));
    }

    public ParcelSender(GroupBufferMapper groupBufferMapper) {
        this.queue = groupBufferMapper;
    }
}
