/*
 * Calls EventManager.scheduleSend each time the count buffer emits a full list of WHENEVER
 * requests; only the list's arrival matters, not its contents.
 */
package app.dispatch;

import java.util.List;

public final class FlushOnEventList extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final EventManager owner;

    @Override
    public Object invoke(Object obj) {
        List<EventManager.SendRequest> formerResult = (List) obj;
        EventManager.scheduleSend(owner);
        return kotlin.Unit.INSTANCE;
    }

    public FlushOnEventList(EventManager eventManager) {
        super(1);
        this.owner = eventManager;
    }
}
