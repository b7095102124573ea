package messaging;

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
    public ParcelAction(internal.IdentityUtils defaultConstructorMarker) {
    }


    public static final class MessageIdAction extends ParcelAction {

        public final String messageId;

        public MessageIdAction(String messageId) {
            super(null);
            checks.NullChecks.checkParameter(messageId, "messageId");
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
