/*
 * Two-stage setup contract: a synchronous pre-initialization step, then post-initialization
 * returned as a Completable.
 */
package debug;

import android.content.Context;

import io.reactivex.Completable;

/**
 * Initialization hooks of a module.
 */
public abstract class ModuleInitializer {
	public abstract void preInitialize(Context context);

	public abstract Completable postInitialize(Context context);
}
