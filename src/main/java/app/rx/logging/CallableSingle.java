/*
 * Adapts a Callable or a plain value to a single-value source, with the behaviour fixed by kind at
 * construction. Each call to o(observer) switches on kind and, for kinds 0 to 3, runs the Callable
 * again, so nothing is cached between subscriptions. Cases 0 and 3 hand the observer a fresh
 * disposable first. They then check its a() flag before the call, before an error and before a
 * success.
 */
package app.rx.logging;

import java.util.Objects;
import java.util.concurrent.Callable;

import na.r_2;
import na.t_2;
import na.v_2;

/**
 * Single whose behaviour depends on [kind]: 0 emits the result of a callable, 1 subscribes to the
 * single source a callable returns, 2 signals the throwable a callable returns, 3 emits the result
 * of a callable and hands errors after disposal to the plugin hook, 4 emits [source] itself.
 */
public final class CallableSingle<T> extends r_2<T> {
    /**
     * Values 0 to 3 select a case. Any other value, including the 4 set by the one-argument
     * constructor, falls to default.
     */
    public final int kind;
    /**
     * Holds a Callable for kinds 0 to 3 and the value to emit for default. It is typed Object so
     * both fit, and each case casts it.
     */
    public final Object source;

    /**
     * Kind is not checked. For example, kind 9 with a Callable reaches default and emits the
     * Callable object itself without calling it.
     */
    public CallableSingle(Callable source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public void o(t_2 observer) {
        switch (this.kind) {
            case 0: {
                oa.b_2 newDisposable = kd.c_2.A();
                // The observer gets the disposable before the Callable runs. If a() is already
                // true on the next line, the call is skipped entirely.
                observer.b(newDisposable);
                if (!((oa.c_2) newDisposable).a()) {
                    Object call;
                    try {
                        call = ((Callable) this.source).call();
                        // A null result is thrown as an exception inside the try, so it takes the
                        // same error path as an exception from call().
                        if (call == null) {
                            throw new NullPointerException("The callable returned a null value");
                        }
                    } catch (Throwable th) {
                        // The flag is checked again after a failure. An error is delivered only
                        // while a() is false and is otherwise dropped.
                        if (!((oa.c_2) newDisposable).a()) {
                            observer.a(th);
                        }
                        return;
                    }
                    // A success is gated by a third check, since a() may have changed while the
                    // Callable ran.
                    if (!((oa.c_2) newDisposable).a()) {
                        observer.onSuccess(call);
                    }
                }
                return;
            }
            case 1: {
                v_2 singleSource;
                try {
                    Object call2 = ((Callable) this.source).call();
                    // A null supplier result becomes a NullPointerException caught below. The
                    // observer then gets an error instead of a subscription to nothing.
                    Objects.requireNonNull(call2, "The singleSupplier returned a null SingleSource");
                    singleSource = (v_2) call2;
                } catch (Throwable th2) {
                    q.c_2.v(th2);
                    qa.c_2.error(th2, observer);
                    return;
                }
                // Subscribing to the returned source happens outside the try, so exceptions raised
                // while subscribing are not caught here.
                singleSource.b(observer);
                return;
            }
            case 2: {
                Throwable error;
                try {
                    Object call3 = ((Callable) this.source).call();
                    Objects.requireNonNull(call3, "Callable returned null throwable. Null values are generally not allowed in 2.x operators and sources.");
                    error = (Throwable) call3;
                } catch (Throwable th3) {
                    // A throwable returned by call() and one thrown by it both reach the observer
                    // the same way. A null return becomes a NullPointerException that is delivered
                    // in the same way.
                    error = th3;
                    q.c_2.v(error);
                }
                qa.c_2.error(error, observer);
                return;
            }
            case 3: {
                oa.b_2 newDisposable2 = kd.c_2.A();
                observer.b(newDisposable2);
                if (!((oa.c_2) newDisposable2).a()) {
                    Object call4;
                    try {
                        call4 = ((Callable) this.source).call();
                        Objects.requireNonNull(call4, "The callable returned a null value");
                    } catch (Throwable th4) {
                        q.c_2.v(th4);
                        // Unlike case 0, an error arriving once a() is true is not dropped but
                        // passed to eb.a_2.b.
                        if (!((oa.c_2) newDisposable2).a()) {
                            observer.a(th4);
                            return;
                        }
                        eb.a_2.b(th4);
                        return;
                    }
                    if (!((oa.c_2) newDisposable2).a()) {
                        observer.onSuccess(call4);
                    }
                }
                return;
            }
            default:
                // The value is emitted at once with no Callable involved.
                observer.b(qa.c_2.INSTANCE);
                observer.onSuccess(this.source);
                return;
        }
    }

    /**
     * Fixes kind 4, so o always takes the default branch and emits source.
     */
    public CallableSingle(Object source) {
        this.kind = 4;
        this.source = source;
    }
}
