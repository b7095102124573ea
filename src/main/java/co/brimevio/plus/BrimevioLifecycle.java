package co.brimevio.plus;

import com.jakewharton.rxrelay2.BehaviorRelay;

import io.reactivex.Completable;
import io.reactivex.subjects.CompletableSubject;

/**
 * The push SDK's lifecycle signals. The SDK's start (BrimevioInitializer) signals {@link #initialized()} once every
 * module has pre-initialised, then {@link #started()} once every module's post-initialisation has completed; the
 * registration code accepts true into {@link #postOffice} once the device is registered.
 */
public final class BrimevioLifecycle {
    /**
     * false until the modules have pre-initialised, then true.
     */
    public final BehaviorRelay<Boolean> brimevioInitializeStream = BehaviorRelay.createDefault(Boolean.FALSE);
    /**
     * Whether the device is registered with the SDK's server through a courier.
     */
    public final BehaviorRelay<Boolean> postOffice = BehaviorRelay.createDefault(Boolean.FALSE);
    private final CompletableSubject startSignal = CompletableSubject.create();

    /**
     * Completes once the SDK has started (at once when it already has).
     */
    public Completable brimevioStartStream() {
        return startSignal;
    }

    public void initialized() {
        brimevioInitializeStream.accept(Boolean.TRUE);
    }

    public void started() {
        startSignal.onComplete();
    }

    public boolean isInitialized() {
        return Boolean.TRUE.equals(brimevioInitializeStream.getValue());
    }

    public boolean isStarted() {
        return startSignal.hasComplete();
    }
}
