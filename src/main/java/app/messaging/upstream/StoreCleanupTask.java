package app.messaging.upstream;

import functions.Function0;
import lang.Unit;
import runtime.Lambda;

public final class StoreCleanupTask extends Lambda implements Function0<Unit> {

	public final ParcelHandler store;

	public StoreCleanupTask(ParcelHandler store) {
		super(0);
		this.store = store;
	}

	@Override public Unit invoke() {
		// Calls scheduleSend with both optional arguments left at their defaults.
		ParcelHandler.scheduleSend$default(store, null, null, 3);
		return Unit.INSTANCE;
	}
}
