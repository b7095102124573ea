package app.messaging.upstream;

import io.reactivex.functions.Consumer;
import logging.LogHelper;

/**
 * Logs the given error under the messaging tag.
 */
public final class ErrorLogger<T> implements Consumer<Throwable> {
	public static final ErrorLogger INSTANCE = new ErrorLogger();

	public ErrorLogger() {}

	@Override
	public void accept(Throwable it) {
		// Logs the throwable as it is, without the wrapping UnhandledErrorLogger adds.
		LogHelper.logger.errorWithThrowableOnly(
				"Messaging", it);
	}
}
