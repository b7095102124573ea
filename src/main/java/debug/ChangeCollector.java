package debug;

import reactive.Consumer;

public final class ChangeCollector<T> implements Consumer<ConfigStore.ConfigChange> {
    public final ConfigStore store;

	public ChangeCollector(ConfigStore configStore) {
        store = configStore;
    }

    @Override
    public final void accept(ConfigStore.ConfigChange it) {
        // This only queues the change; ConfigFlusher later persists and clears pendingChanges.
        store.pendingChanges.add(it);
    }
}
