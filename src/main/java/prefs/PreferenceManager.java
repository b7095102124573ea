package prefs;

import android.content.SharedPreferences;

import com.zaltenia.application.G;

/**
 * Bridge between the stored settings and whoever follows them (the settings screen sets listener).
 */
public final class PreferenceManager {

    /**
     * Run by PreferenceWriter.notifyChanged. Static, so it keeps the last one set.
     */
    public static Runnable listener;

    public static final class Setting {
        /**
         * The stored notification setting: -1 when unset, 0 for none, 1 for breaking news only.
         */
        public static int get() {
            return PreferenceWriter.prefs.getInt("notificationStatus_dqwwh", -1);
        }
    }

    public static final class PreferenceWriter {
        static SharedPreferences prefs;

        /**
         * Called by G.onCreate once G.prefs is open.
         */
        public static void init() {
            prefs = G.prefs;
        }

        public static void notifyChanged() {
            if (listener != null) {
                listener.run();
            }
        }
    }
}
