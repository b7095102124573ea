/*
 * Calls EventManager.scheduleSend for every IMMEDIATE send request delivered on the computation
 * scheduler; it ignores the request itself and returns Unit.
 */
package app.dispatch;

public final class FlushOnImmediate extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final EventManager owner;

    @Override
    public Object invoke(Object obj) {
        EventManager.SendRequest sendRequest = (EventManager.SendRequest) obj;
        EventManager.scheduleSend(owner);
        return kotlin.Unit.INSTANCE;
    }

    public FlushOnImmediate(EventManager eventManager) {
        super(1);
        this.owner = eventManager;
    }
}
