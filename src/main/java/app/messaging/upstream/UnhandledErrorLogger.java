/*
 * Kotlin function used as an unhandled-error callback: it logs the error under the messaging tag
 * and returns Unit.
 */
package app.messaging.upstream;

import kotlin.jvm.internal.Intrinsics;
import co.brimevio.plus.messaging.MessageHandlingException;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import logging.LogHelper;
import kotlin.jvm.internal.Lambda;

/** Logger used as unhandled error callback in message handler */
public final class UnhandledErrorLogger extends Lambda<Unit> implements Function1<Throwable, Unit> {
	public static final UnhandledErrorLogger INSTANCE = new UnhandledErrorLogger();

	public UnhandledErrorLogger() {
		super(1);
	}

	@Override public Unit invoke(Throwable throwable) {
		Intrinsics.checkParameterIsNotNull(throwable, "it");
		// Wrapping in MessageHandlingException puts a fixed description in the log and keeps the
		// original error as its cause.
		LogHelper.logger.errorWithThrowableOnly(
				"Messaging",
				new MessageHandlingException(
						"Unhandled error occurred while handling message",
						throwable));
		return Unit.INSTANCE;
	}
}
