package app.savedstate;

import androidx.savedstate.SavedStateRegistry;

import lifecycle.LifecycleProvider;

/**
 * A lifecycle owner that also owns a {@link SavedStateRegistry}.
 */
public interface SavedStateOwner extends LifecycleProvider {

    /**
     * Get {@link SavedStateRegistry} from this {@link SavedStateOwner}
     */
    SavedStateRegistry getSavedStateRegistry();
}
