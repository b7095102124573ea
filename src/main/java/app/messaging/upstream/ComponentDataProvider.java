/*
 * Abstract source of one component's data as an asynchronous string-keyed map, which can throw
 * ComponentNotAvailableException.
 */
package app.messaging.upstream;

import io.reactivex.Single;
import co.brimevio.plus.internal.ComponentNotAvailableException;

import java.util.Map;

public abstract class ComponentDataProvider {
	public abstract Single<Map<String, Object>> getComponentData() throws ComponentNotAvailableException;
}
