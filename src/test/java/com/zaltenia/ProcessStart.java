package com.zaltenia;

import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * Plays the platform's part at the process's start that Robolectric leaves out: Android creates the content
 * providers the (merged) manifest declares when the app's process starts, in manifest order. Among them are
 * WorkManager's start (androidx.startup) and the push SDK's initializer, which starts the SDK.
 */
public final class ProcessStart {

    public static void installContentProviders() {
        Application app = RuntimeEnvironment.getApplication();
        // the app's process is its default process, named after its package
        ShadowApplication.setProcessName(app.getPackageName());
        if (app.getApplicationInfo().processName == null) {
            app.getApplicationInfo().processName = app.getPackageName();
        }
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
            for (ProviderInfo provider : info.providers) {
                Class<? extends ContentProvider> type = Class.forName(provider.name).asSubclass(ContentProvider.class);
                Robolectric.buildContentProvider(type).create(provider);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        forgetFileProviderPaths();
    }

    /**
     * The app's FileProvider keeps the directories it resolved (in this test's files directory) in a static cache,
     * which Robolectric keeps for the tests after this one, each with its own directory: a later test that shares a
     * file through it would find no root. A device's process has one directory; drop the cache so the next test
     * resolves its own.
     */
    private static void forgetFileProviderPaths() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            Map<?, ?> paths = (Map<?, ?>) cache.get(null);
            synchronized (paths) {
                paths.clear();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private ProcessStart() {
    }
}
