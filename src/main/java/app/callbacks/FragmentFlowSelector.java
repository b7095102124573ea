/*
 * Picks from a map of fragment flows the list stored under the fragment info's key.
 */
package app.callbacks;

import co.brimevio.plus.analytics.session.SessionFragment;

import java.util.List;
import java.util.Map;

import app.session.SessionFragmentInfo;
import io.reactivex.functions.Function;

public final class FragmentFlowSelector<T, R> implements Function<Object, Object> {
	public final SessionFragmentInfo flowKey;

	public FragmentFlowSelector(SessionFragmentInfo sessionFragmentInfo) {
		this.flowKey = sessionFragmentInfo;
	}

	@Override
	public Object apply(Object obj) {
		Map<String, List<SessionFragment>> map = (Map<String, List<SessionFragment>>) obj;
		// An absent key yields null, which the next steps in the chain receive.
		return (map.get(this.flowKey.key));
	}
}
