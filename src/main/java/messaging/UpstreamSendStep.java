package messaging;

import co.brimevio.plus.messaging.UpstreamMessage;
import co.brimevio.plus.messaging.UpstreamMessageState;
import collections.CollectionConversions;
import collections.CollectionUtils;
import completions.TimedCompletion;
import core.HeaderPair;
import app.data.Duration;
import functions.Mapper;
import app.callbacks.SessionResultHandler;
import analytics.goals.BackgroundTask;
import logging.LogHelper;
import app.brimevio.internal.MultiTask;
import reactive.Completion;
import reactive.TaskFactory;
import reactive.WorkScheduler;
import app.rx.logging.CallableSingle;
import schedulers.SchedulerPool;
import tasks.ChainedTask;
import tasks.ResumeOnError;
import upstream.OutboundCourier;
import app.messaging.upstream.OutgoingParcel;
import app.messaging.upstream.ParcelHandler;
import app.messaging.upstream.StoredUpstreamMessage;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * One mapper with two roles chosen by caseIndex. A value of 0 sends the parcel with the given
 * courier; any other value turns a send result into a boolean.
 */
public final class UpstreamSendStep<T, R> implements Mapper {

    public final MultiTask context;
    public final OutgoingParcel parcel;
    public final int caseIndex;

    @Override
    public Object apply(Object o) {
        switch (this.caseIndex) {
            case 0: {
                OutboundCourier courier = (OutboundCourier) o;
                checks.NullChecks.checkParameter(courier, "courier");
                UpstreamSender upstreamSender = (UpstreamSender) ((BackgroundTask) this.context.primary).payload;
                OutgoingParcel parcel = this.parcel;
                checks.NullChecks.checkValue(parcel, "parcel");
                TaskFactory sendTaskSource;
                // An empty parcel counts as sent, and neither the courier nor the store is
                // touched.
                if (parcel.messages.isEmpty()) {
                    UpstreamSender.SendResult.Success state = UpstreamSender.SendResult.Success.INSTANCE;
                    sendTaskSource = new CallableSingle<>(state);
                } else {
                    ParcelHandler postOffice = upstreamSender.postOffice;
                    String courierId = courier.getId();
                    Objects.requireNonNull(postOffice);
                    checks.NullChecks.checkParameter(courierId, "courierId");
                    // Before the send starts, each of this parcel's messages is marked Sending
                    // with the current time, the courier id and the parcel id.
                    UpstreamMessageState.Sending state =
                            new UpstreamMessageState.Sending(
                                    new Duration(System.currentTimeMillis(), TimeUnit.MILLISECONDS),
                                    courierId,
                                    parcel.parcelId);

                    Iterable parcelMessages = parcel.messages;
                    ArrayList messageIds =
                            new ArrayList(CollectionUtils.sizeOrDefault(parcelMessages, 10));

                    for (Object item : parcelMessages) {
                        UpstreamMessage message = (UpstreamMessage) item;
                        messageIds.add(message.messageId);
                    }


                    Set idSet = CollectionConversions.toSet(messageIds);
                    Iterable storedMessages = postOffice.messageStore.getMessages();

                    // stored messages that belong to this parcel
                    ArrayList matching = new ArrayList();

                    // Store entries are matched by message id, so messages outside this parcel
                    // keep their state.
                    for (Object element : storedMessages) {
                        if (idSet.contains(((StoredUpstreamMessage) element).message.messageId)) {
                            matching.add(element);
                        }
                    }

                    for (Object element : matching) {
                        StoredUpstreamMessage.setState((StoredUpstreamMessage) element, state, false, 2);
                    }

                    Completion sendTask = courier.send(parcel);
                    TimeUnit unit = TimeUnit.MILLISECONDS;
                    WorkScheduler scheduler = SchedulerPool.DEFAULT;
                    Objects.requireNonNull(unit, "unit is null");
                    Objects.requireNonNull(scheduler, "scheduler is null");
                    // the send times out after five minutes
                    TaskFactory timedSend = new TimedCompletion(sendTask, 300000L, unit, scheduler, null)
                            .thenReturn(UpstreamSender.SendResult.Success.INSTANCE);
                    // Errors, the timeout included, become SendResult values instead of failing
                    // the chain.
                    sendTaskSource = new ResumeOnError<>(timedSend, ErrorToSendResultMapper.INSTANCE);
                }

                 // The result handler receives this step and the courier that was used.
                 return new ChainedTask<>(sendTaskSource, new SessionResultHandler<>(this, courier));
            }
            default: {
                UpstreamSender.SendResult result = (UpstreamSender.SendResult) o;
                checks.NullChecks.checkParameter(result, "result");
                UpstreamSender upstreamSender = (UpstreamSender) ((BackgroundTask) this.context.primary).payload;
                OutgoingParcel parcel = this.parcel;
                checks.NullChecks.checkValue(parcel, "parcel");
                // Only a Failure is logged; Pending and TooBig are not.
                if (result instanceof UpstreamSender.SendResult.Failure) {
                    LogHelper.logger.error("Messaging",
                            "Could not send parcel with the available courier",
                            new HeaderPair[]{new HeaderPair<>("Id", parcel.parcelId)});
                }
                // Success and TooBig give true, while Pending and Failure give false.
                boolean undeliverable =
                        (result instanceof UpstreamSender.SendResult.Success)
                                || (result instanceof UpstreamSender.SendResult.TooBig);
                return undeliverable;
            }
        }
    }

    /**
     * Both branches store the same fields, so caseIndex only selects what apply does.
     */
    public UpstreamSendStep( MultiTask context, OutgoingParcel parcel, int caseIndex) {
        this.caseIndex = caseIndex;
        if (this.caseIndex != 1) {
            this.context = context;
            this.parcel = parcel;
        } else {
            this.context = context;
            this.parcel = parcel;
        }
    }
}
