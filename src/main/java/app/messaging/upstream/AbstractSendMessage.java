package app.messaging.upstream;

import app.data.RandomUtils;
import io.reactivex.Completable;
import co.brimevio.plus.messaging.UpstreamMessage;

/**
 * Base class for upstream messages that are given a random id and provide their own
 * {@link #send()} operation.
 */
public abstract class AbstractSendMessage extends UpstreamMessage {
	public AbstractSendMessage(int messageType) {
		// Each instance draws its own 15-character random string as its id.
		super(messageType, RandomUtils.INSTANCE.randomString(15));
	}

	public abstract Completable send();
}
