/*
 * Registers through the courier that CourierManager selects, and revalidates all couriers.
 * register checks for a courier when it is called, then defers a RegistrationCall that collects
 * that courier's data into a map on the io scheduler and hands the map to
 * RegistrationMessageSender. revalidateCouriers waits for every courier's state, then runs a
 * CourierUpdateTask built for this manager. The registered flag persists in ApplicationStore
 * through a delegated Boolean that needs the property metadata built in the static block.
 */
package app.registration;

import android.content.Context;
import android.util.Log;

import app.data.ApplicationStore;
import app.data.DeviceId;
import app.data.PackageInfoProvider;
import app.data.ScreenSize;
import app.data.ValueDelegate;
import app.messaging.upstream.CourierManager;
import app.messaging.upstream.ParcelHandler;
import kotlin.Pair;
import co.brimevio.plus.BrimevioLifecycle;
import co.brimevio.plus.messaging.NoAvailableCourierException;
import kotlin.collections.CollectionsKt;
import debug.BrimevioConfig;
import logging.LogHelper;
import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import messaging.LinkedHashMapFactory;
import task.TaskScheduler;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty;
import scheduling.Schedulers;
import io.reactivex.internal.operators.completable.CompletableError;
import io.reactivex.internal.operators.completable.CompletableFromSingle;
import updates.CourierUpdateTask;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.internal.operators.observable.ObservableCollectSingle;
import io.reactivex.internal.operators.observable.ObservableFromIterable;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;

public final class RegistrationManager {

    /**
     * Index 0 holds the isRegistered property reference, which registeredState needs on every read
     * and write.
     */
    public static final KProperty[] properties;

    public final Context context;
    public final ParcelHandler postOffice;
    public final ScreenSize deviceInfo;
    public final DeviceId deviceId;
    public final BrimevioLifecycle brimevioLifecycle;
    public final BrimevioConfig brimevioConfig;
    public final TopicManager topicManager;
    public final TaskScheduler taskScheduler;
    public final PackageInfoProvider appInfo;
    public final CourierManager courierLounge;
    public final UserCredentials userCredentials;

    /**
     * A Boolean stored under "client_registered" that reads false until setRegistered writes it.
     */
    public final ValueDelegate registeredState;

    // Metadata of the delegated "isRegistered" property backed by registeredState
    static {
        KProperty[] delegatedProperties = new KProperty[1];
        PropertyReference1Impl isRegistered = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(RegistrationManager.class), "isRegistered", "isRegistered()Z");
        // Class initialisation fails with a NullPointerException if the reference reports no
        // owner.
        Objects.requireNonNull(isRegistered.getOwner());
        delegatedProperties[0] = isRegistered;
        properties = delegatedProperties;
    }

    public RegistrationManager(Context context,
                               ParcelHandler postOffice,
                               ScreenSize deviceInfo,
                               DeviceId deviceId,
                               BrimevioLifecycle brimevioLifecycle,
                               BrimevioConfig brimevioConfig,
                               TopicManager topicManager,
                               TaskScheduler taskScheduler,
                               PackageInfoProvider appInfo,
                               CourierManager courierLounge,
                               UserCredentials userCredentials,
                               ApplicationStore brimevioStorage) {
        this.context = context;
        this.postOffice = postOffice;
        this.deviceInfo = deviceInfo;
        this.deviceId = deviceId;
        this.brimevioLifecycle = brimevioLifecycle;
        this.brimevioConfig = brimevioConfig;
        this.topicManager = topicManager;
        this.taskScheduler = taskScheduler;
        this.appInfo = appInfo;
        this.courierLounge = courierLounge;
        this.userCredentials = userCredentials;
        // BooleanValue is an inner class of ApplicationStore, so the flag is read and written
        // through this particular store.
        registeredState = brimevioStorage.new BooleanValue("client_registered", false);
    }

    /**
     * Revalidates the state of every courier, then updates the send and receive couriers.
     */
    public final Completable revalidateCouriers() {
        // With limit -1 the joined token list is never cut short, so the "..." marker does not
        // appear.
        LogHelper.logger.debug("Registration", "Revalidate all couriers state",
                new Pair[]{new Pair<>("Available",
                        CollectionsKt.joinToString(courierLounge.getCouriers(), ",", "", "", -1,
                                "...", CourierNameMapper.instance))});
        List couriers = courierLounge.getCouriers();
        // flatMapSingle revalidates all couriers at once and emits their states in completion
        // order, not list order. Because CourierRevalidator turns courier errors into UNAVAILABLE,
        // one courier's failure does not end the stream.
        Observable revalidations = new ObservableFromIterable<>(couriers).flatMapSingle(CourierRevalidator.instance);
        Scheduler scheduler = Schedulers.io;
        // toList waits for every courier and emits one list. An empty courier list yields an empty
        // list right away.
        Single couriersState = revalidations.subscribeOn(scheduler).observeOn(scheduler).toList();

        // A local function reference named after updateSendAndReceiveCouriers; getName, getOwner
        // and getSignature only describe it for Kotlin reflection.
        final class UpdateCouriersReference extends FunctionReference implements Function1 {
            UpdateCouriersReference(RegistrationManager manager) {
                super(1, manager);
            }

            @Override
            public Object invoke(Object couriers) {
                // The list is only checked for null. CourierUpdateTask receives the manager rather
                // than the states, and Completable.fromCallable runs it each time the result is
                // subscribed.
                Intrinsics.checkParameterIsNotNull((List) couriers, "p1");
                RegistrationManager manager = (RegistrationManager) this.receiver;
                CourierUpdateTask updateTask = new CourierUpdateTask<>(manager);
                return Completable.fromCallable(updateTask);
            }

            @Override
            public final String getName() {
                return "updateSendAndReceiveCouriers";
            }

            @Override
            public final KDeclarationContainer getOwner() {
                return Reflection.getOrCreateKotlinClass(RegistrationManager.class);
            }

            @Override
            public final String getSignature() {
                return "updateSendAndReceiveCouriers(Ljava/util/List;)Lio/reactivex/Completable;";
            }
        }

        UpdateCouriersReference updateCouriers = new UpdateCouriersReference(this);
        // The update starts only after every courier has reported. An error in the collected
        // Single skips the update and fails the returned Completable.
        return couriersState.flatMapCompletable(list -> (Completable) updateCouriers.invoke(list));
    }

    /**
     * Whether the device is registered (kept under "client_registered").
     */
    public final boolean isRegistered() {
        // Reads through the delegate with the stored property metadata and unboxes the stored
        // Boolean.
        return (Boolean) registeredState.getValue(this, properties[0]);
    }

    public final void setRegistered(boolean registered) {
        registeredState.setValue(this, properties[0], registered);
    }

    public final Completable register(String registrationCause) {
        Intrinsics.checkParameterIsNotNull(registrationCause, "registrationCause");

        // This check runs when register is called, not on subscription. With no courier, the
        // caller gets a Completable that fails with NoAvailableCourierException on each subscribe,
        // and nothing is sent.
        if (courierLounge.selectCourier() == null) {
            LogHelper.logger.error("Registration", "Not receive courier exists. Ignoring registration");
            Log.e("Brimevio", "No available send/receive services found. Check logs for details.");
            NoAvailableCourierException error = new NoAvailableCourierException();
            return new CompletableError(error);
        }
        Callable registrationCall = new RegistrationCall(this, registrationCause);
        // defer builds a new RegistrationCall pipeline on each subscription, so subscribing twice
        // runs the registration twice.
        return Completable.defer(registrationCall);
    }

    /**
     * Collects the registration data of the receive courier and sends the registration message.
     */
    public static final class RegistrationCall implements Callable {
        public final RegistrationManager manager;
        public final String registrationCause;

        RegistrationCall(RegistrationManager manager, String registrationCause) {
            this.manager = manager;
            this.registrationCause = registrationCause;
        }

        @Override
        public Object call() {
            LogHelper.logger.debug("Registration", "Performing registration", new Pair[]{new Pair<>("cause", registrationCause)});
            // selectCourier is called again here, at subscription time. CourierMessagesMapper
            // turns that courier into a Single whose value is collected below.
            Observable courierMessages = Observable.just(manager.courierLounge.selectCourier()).flatMapSingle(CourierMessagesMapper.INSTANCE);
            // Merges each emitted value into a fresh LinkedHashMap through MapMerger. doOnSuccess
            // then hands the finished map to RegistrationMessageSender before the Single succeeds.
            Single courierData = new ObservableCollectSingle<>(courierMessages, LinkedHashMapFactory.INSTANCE, MapMerger.INSTANCE)
                    .doOnSuccess(new RegistrationMessageSender<>(this));
            Scheduler scheduler = Schedulers.io;
            // subscribeOn moves the data collection and the send onto the io scheduler.
            // CompletableFromSingle drops the map and keeps only success or error.
            Single scheduled = courierData.subscribeOn(scheduler).observeOn(scheduler);
            return new CompletableFromSingle<>(scheduled);
        }
    }

}
