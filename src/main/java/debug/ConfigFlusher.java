package debug;

import android.content.SharedPreferences;

import java.util.ArrayList;

import collections.CollectionUtils;
import core.HeaderPair;
import core.Unit;
import functions.Callback;
import logging.LogHelper;
import runtime.Lambda;
import util.StringBuilderFactory;

/**
 * Persists every queued change in one SharedPreferences batch, logs the batch, then empties the
 * queue and changeCache.
 */
public final class ConfigFlusher extends Lambda implements Callback<ConfigStore.ConfigChange, Unit> {
    public final ConfigStore configStore;

    public ConfigFlusher(ConfigStore configStore) {
        super(1);
        this.configStore = configStore;
    }

    /**
     * The incoming change is ignored because the whole pendingChanges list is flushed.
     */
    @Override
    public Unit invoke(ConfigStore.ConfigChange it) {
        SharedPreferences.Editor editor = configStore.sharedPreferences.edit();
        // Changes are applied in queue order, so a later change to the same key wins; unknown
        // types are skipped.
        for (ConfigStore.ConfigChange change : configStore.pendingChanges) {
            switch (change.type) {
                case 0: // update
                    editor.putString(change.key, change.value);
                    break;
                case 1: // delete
                    editor.remove(change.key);
                    break;
            }
        }
        // apply() updates memory at once and writes to disk asynchronously.
        editor.apply();
        String message = StringBuilderFactory.create("Persisted ")
                .append(configStore.pendingChanges.size())
                .append(" config changes")
                .toString();
        ArrayList<String> changes = new ArrayList<>(CollectionUtils.sizeOrDefault(configStore.pendingChanges, 10));
        for (ConfigStore.ConfigChange change : configStore.pendingChanges) {
            switch (change.type) {
                case 0:
                    changes.add(StringBuilderFactory.create("UPDATE ").append(change.key).append(" -> ").append(change.value).toString());
                    break;
                case 1:
                    changes.add(StringBuilderFactory.create("REMOVE ").append(change.key).toString());
                    break;
                default:
                    changes.add("UNKNOWN CHANGE");
                    break;
            }
        }
        LogHelper.logger.info("Config", message, new HeaderPair<>("Changes", changes));
        // The list is cleared only after both loops and the count have read it.
        configStore.pendingChanges.clear();
        configStore.changeCache.clear();
        return Unit.INSTANCE;
    }
}
