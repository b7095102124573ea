package app.messaging.upstream;

import io.reactivex.functions.Consumer;
import java.util.List;
import logging.LogHelper;

/**
 * This consumer takes in a list of expired messages and if this list has a size > 0,
 * it logs a warning about expired messages on the device.
 */
public final class ExpiredMessagesLogger<T> implements Consumer<List<StoredUpstreamMessage>> {
	public static final ExpiredMessagesLogger INSTANCE = new ExpiredMessagesLogger();

	public ExpiredMessagesLogger() {}

	@Override
	public void accept(List<StoredUpstreamMessage> it) {
		// An empty list logs nothing; otherwise only the count is logged, without the messages
		// themselves.
		if(it.size() <= 0) {
			return; }

		LogHelper.logger.warn(
				"Messaging",
				String.valueOf(it.size()) + " messages have been expired");
	}
}
