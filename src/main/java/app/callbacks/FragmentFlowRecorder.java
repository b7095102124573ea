package app.callbacks;

import co.brimevio.plus.analytics.AnalyticsException;
import co.brimevio.plus.analytics.session.SessionFragment;

import java.util.List;

import app.data.PersistedList;
import app.session.SessionFragmentInfo;
import basics.HeaderPair;
import checks.RuntimeChecks;
import collections.CollectionUtils;
import functions.ValueConsumer;

public final class FragmentFlowRecorder<T> implements ValueConsumer {
	public final SessionFragmentInfo flow;
	public final SessionFlowManager owner;


	public FragmentFlowRecorder(SessionFlowManager owner, SessionFragmentInfo sessionFragmentInfo) {
		this.owner = owner;
		this.flow = sessionFragmentInfo;
	}


	@Override
	public void consume(Object obj) {
		List<SessionFragment> list = (List<SessionFragment>) obj;
		// The duration is only updated when the list is non-empty and its last entry's a_5 equals
		// the expected fragment type.
		if (list.isEmpty()) {
			HeaderPair[] pairs2 = new HeaderPair[2];
			String name = this.flow.source;
			pairs2[0] = new HeaderPair<>("Activity", name);
			String name2 = this.flow.id;
			pairs2[1] = new HeaderPair<>("Id", name2);
			new AnalyticsException("Empty fragmentFlow", pairs2);
		} else if (!RuntimeChecks.areEqual(CollectionUtils.last(list).a_5, this.flow.type)) {
			HeaderPair[] pairs2 = new HeaderPair[2];
			String str2 = this.flow.type;
			pairs2[0] = new HeaderPair<>("Expected Last Seen Fragment", str2);
			String name3 = CollectionUtils.last(list).a_5;
			pairs2[1] = new HeaderPair<>("Current", name3);
			new AnalyticsException("Wrong value as last seen fragment in fragmentFlow", pairs2);
		} else {
			long previousDuration = CollectionUtils.last(list).d;
			// Example: previous 2000 ms, start (b) at 10000, now 13000 gives 5000. The save below
			// persists the list with the new value.
			CollectionUtils.last(list).d = this.owner.clock.now() - CollectionUtils.last(list).b + previousDuration;
			PersistedList sessionFlow = this.owner.sessionFlow;
			sessionFlow.save();
		}
	}
}
