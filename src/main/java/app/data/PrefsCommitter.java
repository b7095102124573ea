/*
 * Flushes an ApplicationStore's pending changes into its SharedPreferences through one editor.
 * Every writer writes first, then the buffered values are put by type, then removedKeys are
 * removed, and apply saves it all. Afterwards values and removedKeys are cleared, while writers
 * are kept for the next flush.
 */
package app.data;

import android.content.SharedPreferences;
import java.util.Iterator;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PrefsCommitter extends Lambda implements Function1 {
    public final ApplicationStore store;

    public PrefsCommitter(ApplicationStore store) {
        super(1);
        this.store = store;
    }

    @Override
    public Object invoke(Object o) {
        Boolean value = (Boolean) o;
        SharedPreferences.Editor editor = this.store.prefs.edit();

        for (ApplicationStore.Writer writer : this.store.writers.values()) {
            Intrinsics.checkNotNullExpressionValue(editor, "editor");
            writer.write(editor);
        }

        for (Map.Entry<String, Object> entry : this.store.values.entrySet()) {
            Object entryValue = entry.getValue();
            // Only String, Integer, Long, Boolean and Float values are stored; a value of any
            // other type is skipped and then dropped by the clear below.
            if (entryValue instanceof String) {
                editor.putString(entry.getKey(), (String) entryValue);
            } else if (entryValue instanceof Integer) {
                editor.putInt(entry.getKey(), ((Number) entryValue).intValue());
            } else if (entryValue instanceof Long) {
                editor.putLong(entry.getKey(), ((Number) entryValue).longValue());
            } else if (entryValue instanceof Boolean) {
                editor.putBoolean(entry.getKey(), (Boolean) entryValue);
            } else if (entryValue instanceof Float) {
                editor.putFloat(entry.getKey(), ((Number) entryValue).floatValue());
            }
        }

        Iterator<String> iterator = this.store.removedKeys.iterator();

        while (iterator.hasNext()) {
            // The editor performs removals before puts regardless of call order, so a key present
            // both here and in values keeps its new value.
            editor.remove(iterator.next());
        }

        editor.apply();
        this.store.values.clear();
        this.store.removedKeys.clear();
        return Unit.INSTANCE;
    }
}
