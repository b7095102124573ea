/*
 * Stores one upstream message, then signals the sender. A message whose id is already in the store
 * is only logged, and so is one whose type has reached its pending limit. Any other message is
 * stored as Pending with no value, added to the deferred list and the allowed ids, passed to
 * requestSend when needed, and counted. Only a stored message pushes a send request onto the send
 * subject.
 */
package app.messaging.upstream;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.data.Duration;
import app.util.ExceptionUtils;
import co.brimevio.plus.messaging.SendPriority;
import co.brimevio.plus.messaging.UpstreamMessage;
import co.brimevio.plus.messaging.UpstreamMessageState;
import debug.BrimevioConfig;
import logging.LogHelper;
import logging.Logger2.LogRecord;
import messaging2.PendingCountReporter;

/**
 * Stores a message and requests sending it
 */
public final class UpstreamMessageStoreTask extends Lambda<Unit> implements Function0<Unit> {
    public final ParcelHandler $this_runStore;
    public final AbstractSendMessage $message;
    public final SendPriority $sendPriority;
    public final boolean $isBuffered;
    public final boolean $isLate;
    public final String $tag;
    public final Duration $extra;

    @Override
    public Unit invoke() {
        final UpstreamMessageStore messageStore = this.$this_runStore.messageStore;
        final UpstreamMessage message = this.$message;
        final SendPriority sendPriority = this.$sendPriority;
        // Persisting needs both flags; a buffered message that is not late, or a late one that is
        // not buffered, is stored but never passed to requestSend.
        final boolean persist = this.$isBuffered && this.$isLate;
        final boolean isLate = this.$isLate;
        final String tag = this.$tag;
        final Duration extra = this.$extra;
        StoredUpstreamMessage store = null;
        // A duplicate id is only logged together with the message JSON; store stays null, so no
        // send request is emitted.
        if (messageStore.contains(message.messageId)) {
            LogHelper.logger.warn("Messaging", "Attempted to store upstream message with duplicate message id",
                    new Pair[]{new Pair<>("Message", messageStore.messageAdapter.toJson(message))});
        } else {
            // A type with no recorded count is treated as having zero.
            final Integer pending = messageStore.attemptCounts.get(message.messageType);
            final int pendingCount = pending != null ? pending : 0;
            final BrimevioConfig config = messageStore.brimevioConfig;
            final int type = message.messageType;

            // A configured limit for the type wins, otherwise known types have their own default
            Integer configuredLimit = config.getInteger("max_pending_upstream_messages_for_type_" + type, -1);
            // The -1 default, like any other negative configured value, means the type has no
            // setting of its own.
            if (configuredLimit < 0) {
                configuredLimit = null;
            }
            int limit;
            if (configuredLimit != null) {
                limit = configuredLimit;
            } else {
                switch (type) {
                    case 3:
                        limit = 5;
                        break;
                    case 4:
                        limit = 10;
                        break;
                    case 5:
                    case 6:
                    case 10:
                    case 16:
                        limit = 20;
                        break;
                    case 24:
                        limit = 100;
                        break;
                    case 14:
                        limit = 2000;
                        break;
                    default:
                        limit = config.getInteger("default_max_pending_upstream_messages_per_type", 50);
                        break;
                }
            }

            // The limit is reached once the count equals it: type 3 with 5 already counted drops
            // the message, while a count of 4 stores it and raises the count to 5; a limit of 0
            // drops every message of that type.
            if (pendingCount >= limit) {
                final LogRecord record = LogHelper.logger.newRecord();
                record.withMessage("Ignoring upstream message with type " + message.messageType
                        + ", too many messages of this type are already pending");
                record.withTag("Messaging");
                // The count is read from the map again here, so an absent entry is logged as null,
                // not as the zero used in the check.
                record.withData("Pending Count", messageStore.attemptCounts.get(message.messageType));
                record.aggregate("upstream_message_type_limit", ExceptionUtils.aggregationTime(500L),
                        new PendingCountReporter(messageStore, message));
                LogHelper.logger.log(record);
            } else {
                // The size is the length of the adapter's JSON string for the message, counted in
                // characters.
                final int size = messageStore.messageAdapter.toJson(message).length();
                store = new StoredUpstreamMessage(messageStore, message.messageId, message, sendPriority, isLate, size,
                        tag, extra, new UpstreamMessageState.Pending(null), null);
                // The message is added to both the deferred list and the allowed ids before the
                // send request below is emitted.
                messageStore.deferredMessages.add(store);
                messageStore.allowedIds.add(store.messageId);
                if (persist) {
                    messageStore.requestSend(store, true);
                }
                // The count checked against the limit grows only for stored messages, never for
                // rejected or duplicate ones.
                messageStore.incrementAttempts(message.messageType);
            }
        }
        // Rejected and duplicate messages emit nothing; each stored message emits one request with
        // the original priority and late flag.
        if (store != null) {
            this.$this_runStore.sendSubject.onNext(new ParcelHandler.SendRequest(this.$sendPriority, this.$isLate));
        }
        return Unit.INSTANCE;
    }

    public UpstreamMessageStoreTask(final ParcelHandler $this_runStore, final AbstractSendMessage $message, final SendPriority $sendPriority, final boolean $isBuffered, final boolean $isLate, final String $tag, final Duration $extra) {
        super(0);
        this.$this_runStore = $this_runStore;
        this.$message = $message;
        this.$sendPriority = $sendPriority;
        this.$isBuffered = $isBuffered;
        this.$isLate = $isLate;
        this.$tag = $tag;
        this.$extra = $extra;
    }
}
