package app.data;

public final class ExpireCallback extends oe.h_2 implements ne.l_2 {
    public final CacheTask task;
    public final zb.a_2 completer;

    public ExpireCallback(CacheTask task, zb.a_2 completer) {
        super(1);
        this.task = task;
        this.completer = completer;
    }

    /**
     * Runs the fallback, then removes the key before completing, so the next CacheTask call for
     * that key starts a new cycle.
     */
    @Override
    public Object d(Object o) {
        Boolean value = (Boolean) o;
        task.fallback.b();
        CacheRegistry.pendingRequests.remove(task.key);
        completer.onComplete();
        return ce.h_2.a;
    }
}
