package app.dispatch;

import java.util.List;

/**
 * The batch's content is ignored, and each full batch starts one send wait.
 */
public final class FlushOnEventList extends oe.Lambda implements ne.Callback {
    public final EventManager owner;

    @Override
    public Object invoke(Object obj) {
        List<EventManager.SendRequest> formerResult = (List) obj;
        EventManager.scheduleSend(owner);
        return ce.Unit.INSTANCE;
    }

    public FlushOnEventList(EventManager eventManager) {
        super(1);
        this.owner = eventManager;
    }
}
