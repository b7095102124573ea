package app.data;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;

import logging.LogHelper;

/**
 * A list kept in the SDK's store under its name, as JSON: it is read back when built, and written when an element
 * is added or removed, or when save() is called after an element was changed.
 */
public final class PersistedList<T> extends ArrayList<T> {
    private final ApplicationStore store;
    private final String name;
    private final JsonAdapter<List<T>> adapter;

    public PersistedList(ApplicationStore store, String name, Class<T> type) {
        this.store = store;
        this.name = name;
        this.adapter = store.moshi.adapter(Types.newParameterizedType(List.class, type));
        String json = store.getString(name, null);
        if (json != null) {
            try {
                List<T> stored = adapter.fromJson(json);
                if (stored != null) super.addAll(stored);
            } catch (IOException | RuntimeException e) {
                LogHelper.logger.warnWithThrowable("Storage", "Stored list could not be read", e, new kotlin.Pair<>("Name", name));
            }
        }
    }

    public synchronized void save() {
        store.putString(name, adapter.toJson(new ArrayList<>(this)));
    }

    @Override
    public synchronized boolean add(T element) {
        boolean added = super.add(element);
        save();
        return added;
    }

    @Override
    public synchronized void add(int index, T element) {
        super.add(index, element);
        save();
    }

    @Override
    public synchronized boolean remove(Object element) {
        boolean removed = super.remove(element);
        save();
        return removed;
    }

    @Override
    public synchronized boolean removeIf(Predicate<? super T> filter) {
        boolean removed = super.removeIf(filter);
        save();
        return removed;
    }

    @Override
    public synchronized boolean addAll(Collection<? extends T> elements) {
        boolean added = super.addAll(elements);
        save();
        return added;
    }

    @Override
    public synchronized T remove(int index) {
        T removed = super.remove(index);
        save();
        return removed;
    }

    @Override
    public synchronized void clear() {
        super.clear();
        save();
    }
}
