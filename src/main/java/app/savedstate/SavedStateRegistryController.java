/*
 * Connects a SavedStateOwner to a SavedStateRegistry that this controller creates. performRestore
 * must run while the owner's lifecycle is INITIALIZED, and only once. It adds a Recreator
 * observer, reads the nested bundle under the BundlableSavedStateRegistry key, and adds a
 * SavedStateRegistry$1 observer. performSave writes under that same key, so what one save writes
 * is what the next restore reads.
 */
package app.savedstate;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.savedstate.Recreator;
import androidx.savedstate.SavedStateRegistry;
import androidx.savedstate.SavedStateRegistry$1;

import java.util.Map;

import maps.IterableMap;

public final class SavedStateRegistryController {
    public final SavedStateOwner owner;
    public final SavedStateRegistry savedStateRegistry;

    public SavedStateRegistryController(SavedStateOwner owner) {
        this.owner = owner;
        this.savedStateRegistry = new SavedStateRegistry();
    }

    /**
     * Attaches the recreator and restores the registry from the saved bundle.
     * Only allowed while the owner's lifecycle is still initializing.
     */
    public void performRestore(Bundle savedState) {
        Lifecycle lifecycle = owner.getLifecycle();
        // Casting to LifecycleRegistry means an owner with any other Lifecycle implementation
        // fails with ClassCastException.
        if (((LifecycleRegistry) lifecycle).b != Lifecycle.State.INITIALIZED) {
            throw new IllegalStateException("Restarter must be created only during "
                    + "owner's initialization stage");
        }
        lifecycle.a(new Recreator(owner));
        SavedStateRegistry registry = savedStateRegistry;
        // Because c is set to true at the end of this method, a second restore on the same
        // controller throws here.
        if (registry.c) {
            throw new IllegalStateException("SavedStateRegistry was already restored.");
        }
        // With a null savedState nothing is read, but c is still set to true, so later calls still
        // throw.
        if (savedState != null) {
            registry.b = savedState.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key");
        }
        lifecycle.a(new SavedStateRegistry$1(registry));
        registry.c = true;
    }

    /**
     * Writes the restored state together with the state of every registered provider.
     */
    public void performSave(Bundle outBundle) {
        SavedStateRegistry registry = savedStateRegistry;
        Bundle components = new Bundle();
        Bundle restoredState = registry.b;
        if (restoredState != null) {
            components.putAll(restoredState);
        }
        IterableMap.EntryIterator iterator = registry.a_5.entryIterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            // Providers are written after the restored bundle, so a provider key equal to a
            // restored key replaces it, while restored keys with no provider are kept as they
            // were.
            components.putBundle((String) entry.getKey(), ((SavedStateRegistry.SavedStateProvider) entry.getValue()).a());
        }
        outBundle.putBundle("androidx.lifecycle.BundlableSavedStateRegistry.key", components);
    }
}
