/*
 * Receives config changes from an RxJava stream and queues each one in the store's pending list
 * without persisting it.
 */
package debug;

import io.reactivex.functions.Consumer;

public final class ChangeCollector<T> implements Consumer<BrimevioConfig.ConfigChange> {
    public final BrimevioConfig store;

	public ChangeCollector(BrimevioConfig configStore) {
        store = configStore;
    }

    @Override
    public final void accept(BrimevioConfig.ConfigChange it) {
        store.pendingChanges.add(it);
    }
}
