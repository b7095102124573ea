/*
 * Updates the duration of the last fragment in a fragment-flow list and saves the session flow. It
 * rejects the update with an AnalyticsException when the list is empty or ends with a different
 * fragment.
 */
package app.callbacks;

import co.brimevio.plus.analytics.AnalyticsException;
import co.brimevio.plus.analytics.session.SessionFragment;

import java.util.List;

import app.data.PersistedList;
import app.session.SessionFragmentInfo;
import io.reactivex.functions.Consumer;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class FragmentFlowRecorder<T> implements Consumer<Object> {
	public final SessionFragmentInfo flow;
	public final SessionFlowManager owner;


	public FragmentFlowRecorder(SessionFlowManager owner, SessionFragmentInfo sessionFragmentInfo) {
		this.owner = owner;
		this.flow = sessionFragmentInfo;
	}


	@Override
	public void accept(Object obj) throws AnalyticsException {
		// The list comes from FragmentFlowSelector and can be null when no flow exists for the
		// key. In that case isEmpty throws NullPointerException instead of the AnalyticsException.
		List<SessionFragment> list = (List<SessionFragment>) obj;
		if (list.isEmpty()) {
			Pair[] pairs2 = new Pair[2];
			String name = this.flow.source;
			pairs2[0] = new Pair<>("Activity", name);
			String name2 = this.flow.key;
			pairs2[1] = new Pair<>("Id", name2);
			throw new AnalyticsException("Empty fragmentFlow", pairs2);
		} else if (!Intrinsics.areEqual(CollectionsKt.last(list).a_5, this.flow.type)) {
			Pair[] pairs2 = new Pair[2];
			String str2 = this.flow.type;
			pairs2[0] = new Pair<>("Expected Last Seen Fragment", str2);
			String name3 = CollectionsKt.last(list).a_5;
			pairs2[1] = new Pair<>("Current", name3);
			throw new AnalyticsException("Wrong value as last seen fragment in fragmentFlow", pairs2);
		} else {
			// The elapsed time since start b is added to the stored d. For example, with b = 1000,
			// now = 4000 and d = 500, the new d is 3500.
			long previousDuration = CollectionsKt.last(list).d;
			CollectionsKt.last(list).d = this.owner.clock.now() - CollectionsKt.last(list).b + previousDuration;
			// Saving happens only after the duration change, so the update is persisted together
			// with the session flow.
			PersistedList sessionFlow = this.owner.sessionFlow;
			sessionFlow.save();
		}
	}
}
