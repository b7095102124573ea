package app.messaging.upstream;

import app.rx.TaskFactory;
import co.brimevio.plus.internal.ComponentNotAvailableException;

import java.util.Map;

public abstract class ComponentDataProvider {
	/**
	 * May throw ComponentNotAvailableException instead of returning a task.
	 */
	public abstract TaskFactory<Map<String, Object>> getComponentData() throws ComponentNotAvailableException;
}
