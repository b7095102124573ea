package debug;

import android.content.Context;
import android.content.SharedPreferences;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

/**
 * The push SDK's config store (its callers also name it SdkConfig, config.AppConfig and ConfigStore): string values
 * in the SharedPreferences file {@link #PREFERENCES_NAME}, with typed getters and setters. A value set is seen by the
 * getters at once (changeCache); the change itself is queued (ChangeCollector adds it to pendingChanges) and the queue
 * is written in one batch (ConfigFlusher) once no change has come for {@link #FLUSH_DELAY_MILLIS} ms. Both run on one
 * thread, one after the other. Settings of one feature are read through that feature's own accessors (Kotlin
 * extensions such as config.timeoutFor) over these getters.
 */
public final class BrimevioConfig {
    public static final String PREFERENCES_NAME = "brimevio_config";
    public static final long FLUSH_DELAY_MILLIS = 500L;

    public final SharedPreferences sharedPreferences;
    public final MoshiProvider moshiProvider;
    /**
     * The changes not yet written, in the order they were made.
     */
    public final List<ConfigChange> pendingChanges = new ArrayList<>();
    /**
     * The value of each key changed since the last write; a removed key maps to null.
     */
    public final Map<String, String> changeCache = Collections.synchronizedMap(new HashMap<>());
    private final PublishSubject<ConfigChange> changes = PublishSubject.create();

    public BrimevioConfig(Context context, MoshiProvider moshiProvider) {
        this.sharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        this.moshiProvider = moshiProvider;
        ConfigFlusher flusher = new ConfigFlusher(this);
        changes.observeOn(Schedulers.single())
                .doOnNext(new ChangeCollector<>(this))
                .debounce(FLUSH_DELAY_MILLIS, TimeUnit.MILLISECONDS, Schedulers.single())
                .subscribe(flusher::invoke);
    }

    /**
     * One change to the config: type 0 sets key to value, type 1 removes key.
     */
    public static final class ConfigChange {
        public final int type;
        public final String key;
        public final String value;

        public ConfigChange(int type, String key, String value) {
            this.type = type;
            this.key = key;
            this.value = value;
        }
    }

    public String getString(String key, String defaultValue) {
        synchronized (changeCache) {
            if (changeCache.containsKey(key)) {
                String value = changeCache.get(key);
                return value != null ? value : defaultValue;
            }
        }
        return sharedPreferences.getString(key, defaultValue);
    }

    public int getInteger(String key, int defaultValue) {
        String value = getString(key, null);
        try {
            return value != null ? Integer.parseInt(value) : defaultValue;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public int getInt(String key, int defaultValue) {
        return getInteger(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        String value = getString(key, null);
        try {
            return value != null ? Long.parseLong(value) : defaultValue;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String value = getString(key, null);
        return value != null ? Boolean.parseBoolean(value) : defaultValue;
    }

    /**
     * A list is kept as its JSON text.
     */
    public List<String> getStringList(String key, List<String> defaultValue) {
        String value = getString(key, null);
        if (value == null) {
            return defaultValue;
        }
        try {
            List<String> list = stringListAdapter().fromJson(value);
            return list != null ? list : defaultValue;
        } catch (IOException | RuntimeException e) {
            return defaultValue;
        }
    }

    public void putString(String key, String value) {
        if (value == null) {
            remove(key);
            return;
        }
        synchronized (changeCache) {
            changeCache.put(key, value);
            changes.onNext(new ConfigChange(0, key, value));
        }
    }

    public void setString(String key, String value) {
        putString(key, value);
    }

    public void set(String key, String value) {
        putString(key, value);
    }

    public void putBoolean(String key, boolean value) {
        putString(key, String.valueOf(value));
    }

    public void setBoolean(String key, boolean value) {
        putBoolean(key, value);
    }

    public void putLong(String key, long value) {
        putString(key, String.valueOf(value));
    }

    public void putStringList(String key, List<String> value) {
        putString(key, stringListAdapter().toJson(value));
    }

    /**
     * An enum value is kept as its name.
     */
    public <E extends Enum<E>> void putEnum(String key, Class<E> type, E value) {
        putString(key, value != null ? value.name() : null);
    }

    public void remove(String key) {
        synchronized (changeCache) {
            changeCache.put(key, null);
            changes.onNext(new ConfigChange(1, key, null));
        }
    }

    private JsonAdapter<List<String>> stringListAdapter() {
        return moshiProvider.typeAdapter(Types.newParameterizedType(List.class, String.class));
    }
}
