package app.messaging.upstream;

import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;
import java.util.List;
import messaging.ParcelAction;

/**
 * Takes the received events and adds them to a list
 */
public final class ListCollector<T> implements Consumer<ParcelAction> {
	public final List list;

	public ListCollector(List list) {
		this.list = list;
	}

	/**
	 * Appends to the list shared with MessageStorePersister, which later writes its contents and
	 * clears it.
	 */
	@Override public void accept(ParcelAction it) {
		List list = this.list;
		Intrinsics.checkExpressionValueIsNotNull(it, "it");
		list.add(it);
	}
}
