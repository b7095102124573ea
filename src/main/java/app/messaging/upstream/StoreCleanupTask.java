/*
 * Zero-argument Kotlin function that, on each invoke, calls scheduleSend on its ParcelHandler with
 * both arguments null and returns Unit.
 */
package app.messaging.upstream;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

public final class StoreCleanupTask extends Lambda<Unit> implements Function0<Unit> {

	public final ParcelHandler store;

	public StoreCleanupTask(ParcelHandler store) {
		super(0);
		this.store = store;
	}

	@Override public Unit invoke() {
		store.scheduleSend(null, null);
		return Unit.INSTANCE;
	}
}
