/*
 * A function that returns its list argument unchanged.
 */
package app.callbacks;

import co.brimevio.plus.analytics.session.SessionFragment;

import java.util.List;

import io.reactivex.functions.Function;

public final class ListPassThrough<T, R> implements Function<Object, Object> {
	/**
	 * Stateless, so one shared instance serves every chain.
	 */
	public static final ListPassThrough INSTANCE = new ListPassThrough<>();

	@Override
	public Object apply(Object obj) {
		List<SessionFragment> list = (List<SessionFragment>) obj;
		return list;
	}
}
