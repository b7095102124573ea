package app.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import debug.MoshiProvider;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import kotlin.reflect.KProperty;

/**
 * The SDK's typed store over the SharedPreferences file {@link #PREFERENCES_NAME}. A value written is kept in
 * {@link #values} (a removal in {@link #removedKeys}) and seen by the getters at once; the buffered changes and the
 * {@link #writers} (stored maps that write themselves) are written in one edit (PrefsCommitter) once no change has
 * come for {@link #COMMIT_DELAY_MILLIS} ms.
 */
public final class ApplicationStore {
    public static final String PREFERENCES_NAME = "brimevio_store";
    public static final long COMMIT_DELAY_MILLIS = 500L;

    public final SharedPreferences prefs;
    /**
     * The SDK's Moshi as it was when the store was built (MoshiProvider's registrars run before).
     */
    public final Moshi moshi;
    public final Map<String, Writer> writers = new ConcurrentHashMap<>();
    public final Map<String, Object> values = new ConcurrentHashMap<>();
    public final Set<String> removedKeys = ConcurrentHashMap.newKeySet();
    private final PublishSubject<Boolean> commits = PublishSubject.create();

    /**
     * Writes one stored object into the edit of a commit.
     */
    public interface Writer {
        void write(SharedPreferences.Editor editor);
    }

    public ApplicationStore(MoshiProvider moshiProvider, Context context) {
        this.prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        this.moshi = moshiProvider.moshi;
        PrefsCommitter committer = new PrefsCommitter(this);
        commits.debounce(COMMIT_DELAY_MILLIS, TimeUnit.MILLISECONDS, Schedulers.single())
                .subscribe(value -> {
                    synchronized (this) {
                        committer.invoke(value);
                    }
                });
    }

    /**
     * Asks for the buffered changes to be written.
     */
    public void requestCommit() {
        commits.onNext(Boolean.TRUE);
    }

    private Object read(String key) {
        synchronized (this) {
            if (removedKeys.contains(key)) {
                return null;
            }
            Object value = values.get(key);
            if (value != null) {
                return value;
            }
        }
        return prefs.getAll().get(key);
    }

    private void write(String key, Object value) {
        synchronized (this) {
            if (value == null) {
                values.remove(key);
                removedKeys.add(key);
            } else {
                removedKeys.remove(key);
                values.put(key, value);
            }
        }
        requestCommit();
    }

    public String getString(String key, String defaultValue) {
        Object value = read(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Object value = read(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public int getInt(String key, int defaultValue) {
        Object value = read(key);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    public long getLong(String key, long defaultValue) {
        Object value = read(key);
        return value instanceof Long ? (Long) value : defaultValue;
    }

    public void putString(String key, String value) {
        write(key, value);
    }

    public void putBoolean(String key, boolean value) {
        write(key, value);
    }

    public void putInt(String key, int value) {
        write(key, value);
    }

    public void putLong(String key, long value) {
        write(key, value);
    }

    public void remove(String key) {
        write(key, null);
    }

    /**
     * A map kept under name, its values in JSON through adapter (Moshi's adapter for type when null), each entry
     * forgotten once its time (expiry, unless put with another) has passed.
     */
    public <T> TimedMap<T> createStoredMap(String name, Class<T> type, JsonAdapter<T> adapter, Duration expiry) {
        return new StoredTimedMap<>(this, name, adapter != null ? adapter : moshi.adapter(type), expiry);
    }

    /**
     * A boolean kept under key, as a property delegate.
     */
    public final class BooleanValue implements ValueDelegate<Boolean> {
        public final String key;
        public final boolean defaultValue;

        public BooleanValue(String key, boolean defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        @Override
        public Boolean getValue(Object thisRef, KProperty<?> property) {
            return getBoolean(key, defaultValue);
        }

        @Override
        public void setValue(Object thisRef, KProperty<?> property, Boolean value) {
            putBoolean(key, value);
        }
    }

    /**
     * A string kept under key, as a property delegate.
     */
    public final class StoredString implements ValueDelegate<String> {
        public final String key;
        public final String defaultValue;

        public StoredString(String key, String defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        @Override
        public String getValue(Object thisRef, KProperty<?> property) {
            return getString(key, defaultValue);
        }

        @Override
        public void setValue(Object thisRef, KProperty<?> property, String value) {
            putString(key, value);
        }
    }
}
