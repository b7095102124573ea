package app.registration;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The SDK's tags, as its component hands them out (app.di.AppComponent.getDeviceInfo(); TagsUploader asks the
 * component for this tag store): {@link #flags} holds the tags by name, and app.callbacks.FragmentSessionTask
 * (kind 3) merges the tags that were just saved into it.
 */
public final class FeatureFlags {
    public final Map<String, Object> flags = Collections.synchronizedMap(new LinkedHashMap<>());
}
