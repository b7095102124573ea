package app.messaging.upstream;

import io.reactivex.functions.Consumer;
import java.util.List;
import kotlin.Pair;
import logging.LogHelper;

/**
 * This consumer takes in a list of in-flight messages and if this list has a size > 0,
 * it logs a warning about timed out messages on the device.
 */
public final class TimedOutMessagesLogger<T> implements Consumer<List<StoredUpstreamMessage>> {
	public static final TimedOutMessagesLogger INSTANCE = new TimedOutMessagesLogger();

	public TimedOutMessagesLogger() {}

	@Override public void accept(List<StoredUpstreamMessage> messages) {
		// An empty list logs nothing; otherwise one warning carries the count and the whole list
		// as a field.
		if (messages.size() <= 0) {
			return;
		}
		LogHelper.logger.warn(
				"Messaging",
				String.valueOf(messages.size()) +
						" in-flight messages have timed out and will be sent again",
				new Pair<>("Messages", messages));
	}
}
