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
import ce.Pair;
import co.brimevio.plus.BrimevioLifecycle;
import co.brimevio.plus.messaging.NoAvailableCourierException;
import de.CollectionsKt;
import debug.BrimevioConfig;
import logging.LogHelper;
import na.Completable;
import na.Observable;
import na.Scheduler;
import na.Single;
import ne.Function1;
import oe.FunctionReference;
import oe.PropertyReference1Impl;
import oe.Reflection;
import sam.FunctionWrapper;
import task.TaskScheduler;
import te.KDeclarationContainer;
import te.KProperty;
import threading.Schedulers;
import ua.CompletableError;
import ua.CompletableFromSingle;
import updates.CourierUpdateTask;
import v3.Intrinsics;
import xa.ObservableCollectSingle;
import xa.ObservableFromIterable;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;

/**
 * Registers the device through the selected courier and keeps courier state current. The
 * registered flag is stored persistently.
 */
public final class RegistrationManager {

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

    public final ValueDelegate registeredState;

    // Metadata of the delegated "isRegistered" property backed by registeredState
    static {
        KProperty[] delegatedProperties = new KProperty[1];
        PropertyReference1Impl isRegistered = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(RegistrationManager.class), "isRegistered", "isRegistered()Z");
        Objects.requireNonNull(Reflection.factory);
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
        // Persisted under "client_registered", defaulting to false until it is set.
        registeredState = brimevioStorage.new BooleanValue("client_registered", false);
    }

    /**
     * Revalidates the state of every courier, then updates the send and receive couriers.
     */
    public final Completable revalidateCouriers() {
        // Lists every courier by token before any courier is revalidated.
        LogHelper.logger.debug("Registration", "Revalidate all couriers state",
                new Pair[]{new Pair<>("Available",
                        CollectionsKt.joinToString$default(courierLounge.getCouriers(), ",", null, null, 0,
                                null, CourierNameMapper.instance, 30))});
        List couriers = courierLounge.getCouriers();
        // CourierRevalidator is applied to every known courier, and the results are collected into
        // one list.
        Observable revalidations = new ObservableFromIterable<>(couriers).n(CourierRevalidator.instance);
        Scheduler scheduler = Schedulers.io;
        Single couriersState = revalidations.r(scheduler).v(scheduler).y();

        // This is a reflectable reference to updateSendAndReceiveCouriers. getName and
        // getSignature must keep matching that method.
        final class UpdateCouriersReference extends FunctionReference implements Function1 {
            UpdateCouriersReference(RegistrationManager manager) {
                super(1, manager);
            }

            @Override
            public Object invoke(Object couriers) {
                // The collected list is only null-checked. The update task is built from the
                // manager alone.
                Intrinsics.checkParameterIsNotNull((List) couriers, "p1");
                RegistrationManager manager = (RegistrationManager) this.receiver;
                CourierUpdateTask updateTask = new CourierUpdateTask<>(manager);
                return new ua.c_2(updateTask, 1);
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
        return couriersState.h(new FunctionWrapper(updateCouriers));
    }

    /**
     * Fails at once with NoAvailableCourierException when no courier can be selected. Otherwise
     * the work is deferred to RegistrationCall.
     */
    public final Completable register(String registrationCause) {
        Intrinsics.checkParameterIsNotNull(registrationCause, "registrationCause");

        if (courierLounge.selectCourier() == null) {
            LogHelper.logger.error("Registration", "Not receive courier exists. Ignoring registration");
            Log.e("Brimevio", "No available send/receive services found. Check logs for details.");
            NoAvailableCourierException error = new NoAvailableCourierException();
            return new CompletableError(error);
        }
        // The courier is selected again when the call runs, so the check above does not pin which
        // courier is used.
        Callable registrationCall = new RegistrationCall(this, registrationCause);
        return new ua.c_2(registrationCall, 0);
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
            Observable courierMessages = Observable.p(manager.courierLounge.selectCourier()).n(CourierMessagesMapper.instance);
            // The selected courier's messages are merged into one map, starting from
            // CourierDataMapSupplier and combined with MapMerger, before RegistrationMessageSender
            // sends it.
            Single courierData = new ObservableCollectSingle<>(courierMessages, CourierDataMapSupplier.instance, MapMerger.instance)
                    .e(new RegistrationMessageSender<>(this));
            Scheduler scheduler = Schedulers.io;
            Single scheduled = courierData.l(scheduler).p(scheduler);
            return new CompletableFromSingle<>(scheduled);
        }
    }

}
