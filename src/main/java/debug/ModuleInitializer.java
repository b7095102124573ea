package debug;

import android.content.Context;

import async.Task;

/**
 * Initialization hooks of a module.
 */
public abstract class ModuleInitializer {
	public abstract void preInitialize(Context context);

	/**
	 * Unlike preInitialize, this step hands a Task back to the caller.
	 */
	public abstract Task postInitialize(Context context);
}
