/*
 * Runs the registration check when a Completable is subscribed. It fails with
 * NoAvailableCourierException when the manager has no courier. When the courier's latest state is
 * REGISTRATION_SYNCING, it schedules a registration task with cause "re-init". It also starts a
 * background subscription that handles each NEW_REGISTRATION state by scheduling a registration
 * with cause "init" and subscribing to "broadcast" unless the app is hidden. If the registered
 * flag is already true it posts TRUE to postOffice, then completes without waiting for any
 * new-registration state.
 */
package app.registration;

import app.data.PackageInfoProvider;

import co.brimevio.plus.messaging.NoAvailableCourierException;
import co.brimevio.plus.messaging.RegistrationState;
import co.brimevio.plus.tasks.RegistrationTask;

import app.messaging.upstream.MessagingClient;
import kotlin.jvm.functions.Function1;
import task.TaskScheduler;
import kotlin.jvm.internal.Lambda;
import kotlin.Pair;
import kotlin.Unit;
import logging.LogHelper;
import logging.Logger2;
import io.reactivex.internal.operators.observable.ObservableFilter;
import io.reactivex.internal.operators.observable.ObservableJust;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Observable;
import app.rx.logging.RxLoggingKt;
import scheduling.Schedulers;
import kotlin.collections.MapsKt;

public final class RegistrationEmitter implements CompletableOnSubscribe {
    public final RegistrationManager service;

    /**
     * Schedules a registration and subscribes to the broadcast topic unless the app is hidden.
     */
    final class RegistrationRequiredHandler extends Lambda implements Function1 {
        /**
         * super(1) gives this lambda an arity of one; the state it receives is not used.
         */
        RegistrationRequiredHandler() {
            super(1);
        }

        @Override
        public Object invoke(Object obj) {
            Logger2 logger = LogHelper.logger;
            logger.info("Registration", "Registration is required, performing registration");
            TaskScheduler.schedule$default(service.taskScheduler, new RegistrationTask.Options(), MapsKt.mapOf(new Pair<>("cause", "init")), null, 4);
            // A new PackageInfoProvider is built on each invocation, so the hidden check reflects
            // the moment the state arrives.
            if (PackageInfoProvider.isHidden$default(new PackageInfoProvider(service.context), null, 1)) {
                logger.warn("Registration", "App is hidden, will not subscribe to broadcast topic");
            } else {
                service.topicManager.subscribe("broadcast", true);
            }
            return Unit.INSTANCE;
        }
    }

    @Override
    public final void subscribe(CompletableEmitter emitter) {
        Logger2 logger = LogHelper.logger;
        logger.debug("Registration", "Checking registration");
        MessagingClient courier = this.service.courierLounge.getCourier();
        // Returning here skips the task scheduling and the state subscription, and onComplete is
        // not called.
        if (courier == null) {
            emitter.onError(new NoAvailableCourierException());
            return;
        }
        // Checked once at subscribe time, separately from the stream below, so a sync left
        // unfinished earlier triggers a re-registration right away.
        if (courier.getLatest() == RegistrationState.REGISTRATION_SYNCING) {
            logger.info("Registration", "Previous registration was not completed, performing registration");
            TaskScheduler.schedule$default(this.service.taskScheduler, new RegistrationTask.Options(), MapsKt.mapOf(new Pair<>("cause", "re-init")), null, 4);
        }
        // flatMap swaps the single courier for its observeMessages() stream, whose items the
        // filter then casts to RegistrationState.
        Observable states = new ObservableJust<>(courier).flatMap(CourierMapper.INSTANCE);
        NewRegistrationFilter filter = NewRegistrationFilter.INSTANCE;
        Observable newRegistrations = new ObservableFilter<>(states, filter);
        Schedulers schedulers = Schedulers.INSTANCE;
        // The return value of keepDoing is not kept here, so this method has no handle to stop the
        // subscription after completing.
        RxLoggingKt.keepDoing(newRegistrations.subscribeOn(Schedulers.background), new String[]{"Registration"}, null, new RegistrationRequiredHandler());
        RegistrationManager registrationManager = this.service;
        // Reads the manager's registeredState through the first entry of
        // RegistrationManager.properties; only a true value notifies postOffice.
        if ((Boolean) registrationManager.registeredState.getValue(registrationManager, RegistrationManager.properties[0])) {
            logger.debug("Registration", "Brimevio is registered");
            this.service.brimevioLifecycle.postOffice.accept(Boolean.TRUE);
        }
        emitter.onComplete();
    }

    public RegistrationEmitter(RegistrationManager registrationManager) {
        this.service = registrationManager;
    }
}
