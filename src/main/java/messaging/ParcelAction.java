package messaging;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.messaging.upstream.StoredUpstreamMessage;

/**
 * A parcel action is either a message id or a stored upstream message.
 */
public abstract class ParcelAction {

    public ParcelAction() {
    }

    /**
     * Constructor used by the nested subclasses; its argument is ignored.
     */
    public ParcelAction(DefaultConstructorMarker defaultConstructorMarker) {
    }


    public static final class MessageIdAction extends ParcelAction {

        public final String messageId;

        public MessageIdAction(String messageId) {
            super(null);
            Intrinsics.checkNotNullParameter(messageId, "messageId");
            this.messageId = messageId;
        }
    }

    public static final class Stored extends ParcelAction {

        public final StoredUpstreamMessage parcel;

        public Stored(StoredUpstreamMessage parcel) {
            super(null);
            this.parcel = parcel;
        }
    }
}
