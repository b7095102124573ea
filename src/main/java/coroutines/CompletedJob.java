/*
 * EventLoopDispatcher that also acts as an IncompleteState: it reports itself active, is its own
 * list, and prints as its superclass does.
 */
package coroutines;

import internal.EventLoopDispatcher;

public final class CompletedJob extends EventLoopDispatcher implements IncompleteState {
    @Override
    public boolean isActive() {
        return true;
    }
    @Override
    public CompletedJob getList() {
        return this;
    }
    @Override
    public String toString() {
        return super.toString();
    }
}
