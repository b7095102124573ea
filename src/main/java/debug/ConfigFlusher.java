/*
 * Writes every queued config change to SharedPreferences in one editor batch, logs a summary of
 * them, then empties the store's pending queue and change cache. The change passed to invoke is
 * not read; the whole queue is flushed on each call.
 */
package debug;

import android.content.SharedPreferences;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import logging.LogHelper;
import kotlin.jvm.internal.Lambda;

public final class ConfigFlusher extends Lambda<Unit> implements Function1<BrimevioConfig.ConfigChange, Unit> {
    public final BrimevioConfig configStore;

    public ConfigFlusher(BrimevioConfig configStore) {
        super(1);
        this.configStore = configStore;
    }

    @Override
    public Unit invoke(BrimevioConfig.ConfigChange it) {
        SharedPreferences.Editor editor = configStore.sharedPreferences.edit();
        for (BrimevioConfig.ConfigChange change : configStore.pendingChanges) {
            // Types other than 0 and 1 are skipped here but still counted and logged as UNKNOWN
            // CHANGE below.
            switch (change.type) {
                case 0: // update
                    editor.putString(change.key, change.value);
                    break;
                case 1: // delete
                    editor.remove(change.key);
                    break;
            }
        }
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // all puts and removes land together.
        editor.apply();
        String message = new StringBuilder("Persisted ")
                .append(configStore.pendingChanges.size())
                .append(" config changes")
                .toString();
        // The list is sized to the queue length; the default of 10 is used only when the source is
        // not a Collection.
        ArrayList<String> changes = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(configStore.pendingChanges, 10));
        for (BrimevioConfig.ConfigChange change : configStore.pendingChanges) {
            switch (change.type) {
                case 0:
                    changes.add(new StringBuilder("UPDATE ").append(change.key).append(" -> ").append(change.value).toString());
                    break;
                case 1:
                    changes.add(new StringBuilder("REMOVE ").append(change.key).toString());
                    break;
                default:
                    changes.add("UNKNOWN CHANGE");
                    break;
            }
        }
        LogHelper.logger.info("Config", message, new Pair<>("Changes", changes));
        // Clearing after logging keeps the count and change list accurate; clearing earlier would
        // log zero changes.
        configStore.pendingChanges.clear();
        configStore.changeCache.clear();
        return Unit.INSTANCE;
    }
}
