package app.data;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;
import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import logging.LogHelper;
import okio.Buffer;

/**
 * ApplicationStore's stored map: entries with the time they expire at, written under its name as a JSON object
 * (key: {"value": .., "expires": epoch ms}) by the store's commit. Expired entries are dropped when the map is read.
 */
public final class StoredTimedMap<T> extends AbstractMap<String, T> implements TimedMap<T> {
    private final ApplicationStore store;
    private final String name;
    private final JsonAdapter<T> adapter;
    private final Duration expiry;
    private final Map<String, Object[]> entries = new LinkedHashMap<>();

    StoredTimedMap(ApplicationStore store, String name, JsonAdapter<T> adapter, Duration expiry) {
        this.store = store;
        this.name = name;
        this.adapter = adapter;
        this.expiry = expiry;
        load();
        store.writers.put(name, editor -> editor.putString(name, toJson()));
    }

    @Override
    public synchronized T putWithTimeout(String key, T value, Duration timeout) {
        Object[] old = entries.put(key, new Object[]{value, System.currentTimeMillis() + timeout.toMillis()});
        store.requestCommit();
        return old != null ? (T) old[0] : null;
    }

    @Override
    public T put(String key, T value) {
        return putWithTimeout(key, value, expiry);
    }

    @Override
    public synchronized T get(Object key) {
        dropExpired();
        Object[] entry = entries.get(key);
        return entry != null ? (T) entry[0] : null;
    }

    @Override
    public synchronized T remove(Object key) {
        Object[] old = entries.remove(key);
        store.requestCommit();
        return old != null ? (T) old[0] : null;
    }

    @Override
    public synchronized Set<Entry<String, T>> entrySet() {
        dropExpired();
        Map<String, T> copy = new LinkedHashMap<>();
        for (Map.Entry<String, Object[]> entry : entries.entrySet()) {
            copy.put(entry.getKey(), (T) entry.getValue()[0]);
        }
        Set<Entry<String, T>> view = copy.entrySet();
        return new AbstractSet<Entry<String, T>>() {
            @Override
            public Iterator<Entry<String, T>> iterator() {
                Iterator<Entry<String, T>> iterator = view.iterator();
                return new Iterator<Entry<String, T>>() {
                    Entry<String, T> last;

                    @Override
                    public boolean hasNext() {
                        return iterator.hasNext();
                    }

                    @Override
                    public Entry<String, T> next() {
                        return last = iterator.next();
                    }

                    @Override
                    public void remove() {
                        iterator.remove();
                        StoredTimedMap.this.remove(last.getKey());
                    }
                };
            }

            @Override
            public int size() {
                return view.size();
            }
        };
    }

    private void dropExpired() {
        long now = System.currentTimeMillis();
        entries.values().removeIf(entry -> (Long) entry[1] <= now);
    }

    private synchronized String toJson() {
        dropExpired();
        Buffer buffer = new Buffer();
        try (JsonWriter writer = JsonWriter.of(buffer)) {
            writer.beginObject();
            for (Map.Entry<String, Object[]> entry : entries.entrySet()) {
                writer.name(entry.getKey()).beginObject();
                writer.name("value");
                adapter.toJson(writer, (T) entry.getValue()[0]);
                writer.name("expires").value((Long) entry.getValue()[1]);
                writer.endObject();
            }
            writer.endObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return buffer.readUtf8();
    }

    private void load() {
        String json = store.prefs.getString(name, null);
        if (json == null) {
            return;
        }
        try (JsonReader reader = JsonReader.of(new Buffer().writeUtf8(json))) {
            reader.beginObject();
            while (reader.hasNext()) {
                String key = reader.nextName();
                T value = null;
                long expires = 0L;
                reader.beginObject();
                while (reader.hasNext()) {
                    String field = reader.nextName();
                    if (field.equals("value")) {
                        value = adapter.fromJson(reader);
                    } else if (field.equals("expires")) {
                        expires = reader.nextLong();
                    } else {
                        reader.skipValue();
                    }
                }
                reader.endObject();
                entries.put(key, new Object[]{value, expires});
            }
            reader.endObject();
        } catch (IOException | RuntimeException e) {
            LogHelper.logger.warnWithThrowable("Storage", "Stored map could not be read, it starts empty", e,
                    new kotlin.Pair<>("Name", name));
            entries.clear();
        }
        dropExpired();
    }
}
