package co.brimevio.plus.dranorio;

import android.content.Context;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import app.data.Duration;
import app.di.AppComponentImpl;
import co.brimevio.plus.dranorio.geofence.GeofenceException;
import co.brimevio.plus.dranorio.tasks.DranorioCollectionTask;
import co.brimevio.plus.messages.downstream.GeofenceMessage;
import co.brimevio.plus.messaging.ParcelParseException;
import debug.CommandRegistry;
import debug.ModuleInitializer;
import geofence.GeofenceManager;
import io.reactivex.Completable;
import j2.CollectionRequest;
import kotlin.Pair;
import kotlin.Unit;
import logging.LogHelper;
import logging.Logger2;
import task.TaskScheduler;

/**
 * The SDK's location module ("dranorio") at the SDK's start, after the messaging module whose
 * component it builds on: it builds the module's objects ({@link DranorioModule}: Google Play
 * services' provider joins the couriers' providers), takes the push server's geofence messages and
 * collection requests, and schedules the periodic data collection. Geofence triggers come to
 * {@link #geofenceListener}.
 */
public final class DranorioInitializer extends ModuleInitializer {
    private DranorioModule module;
    public final a geofenceListener = new a(this);

    /** The module's objects of this start (the trigger listener reads its manager through this). */
    public static DranorioModule a(DranorioInitializer initializer) {
        return initializer.module;
    }

    @Override
    public void preInitialize(Context context) {
        AppComponentImpl component = AppComponentImpl.getInstance();
        if (component == null) {
            throw new IllegalStateException("The push SDK's messaging component is not built");
        }
        module = new DranorioModule(component);
        CommandRegistry.register(DranorioModule.class, module);
        CommandRegistry.register(DranorioInitializer.class, this);
    }

    @Override
    public Completable postInitialize(Context context) {
        AppComponentImpl component = AppComponentImpl.getInstance();
        if (component == null || module == null) {
            return Completable.complete();
        }
        component.sessionStore.onMessage(GeofenceMessage.INFO, geofence -> {
            module.manager.addGeofence(geofence).subscribe(() -> {
            }, e -> LogHelper.logger.errorWithThrowable("Dranorio", "Geofence could not be added", e));
            return Unit.INSTANCE;
        });
        // The push server asks for one kind of data now: the collection task runs for it at once.
        component.sessionStore.onMessage(CollectionRequest.INFO, request -> {
            component.taskScheduler.scheduleTask(new DranorioCollectionTask.ImmediateOptions(),
                    Collections.singletonMap(DranorioCollectionTask.DATA_COLLECTABLE, request.label), null);
            return Unit.INSTANCE;
        });
        TaskScheduler.scheduleTask$default(component.taskScheduler, new DranorioCollectionTask.Options(), null, null, 6);
        return Completable.complete();
    }

    /**
     * Handles a geofence's trigger: the steps of the merged handler app.callbacks.EventCallback
     * kind 2, which can't be built (its kind 4 takes a MultiTask, whose kind 15 needs Firebase
     * Messaging's package-private members). A trigger within the geofence's rate limit of the
     * last one, or past its trigger limit, is dropped (the latter removes the geofence); any other
     * is counted and its message delivered as a downstream message.
     */
    public static final class a {
        public final DranorioInitializer this$0;

        public a(DranorioInitializer initializer) {
            this.this$0 = initializer;
        }

        public void onGeofenceTriggered(String geofenceId) {
            Logger2 logger = LogHelper.logger;
            logger.debugWithSubtag("Dranorio", "Geofence", "a Geofence was triggered", new Pair<>("ID", geofenceId));
            DranorioModule module = DranorioInitializer.a(this$0);
            if (module == null) {
                return;
            }
            GeofenceManager manager = module.getManager();
            GeofenceMessage geofence = manager.geofences.get(geofenceId);
            if (geofence == null) {
                logger.errorWithThrowable("Dranorio", "Geofence triggered but geofence data is missing",
                        new GeofenceException("Geofence triggered but geofence data is missing", null, null), new Pair<>("Id", geofenceId));
                manager.remove(geofenceId);
                return;
            }
            Duration now = new Duration(System.currentTimeMillis(), TimeUnit.MILLISECONDS);
            Duration last = manager.lastTriggered.get(geofenceId);
            Duration rateLimit = geofence.l;
            if (rateLimit != null && last != null && now.minus(last).compareDuration(rateLimit) < 0) {
                logger.debugWithSubtag("Dranorio", "Geofence", "Geofence triggered but will be prevented due to rate limit.",
                        new Pair<>("Id", geofenceId));
                return;
            }
            Integer stored = manager.triggerCounts.get(geofenceId);
            int count = stored != null ? stored : 0;
            Integer triggerLimit = geofence.k;
            // a negative limit means no limit
            if (triggerLimit != null && triggerLimit >= 0 && count >= triggerLimit) {
                manager.remove(geofenceId);
                logger.debugWithSubtag("Dranorio", "Geofence", "Geofence triggered but it's trigger limit has been reached.",
                        new Pair<>("Id", geofenceId));
                return;
            }
            manager.triggerCounts.put(geofenceId, count + 1);
            manager.lastTriggered.put(geofenceId, now);
            logger.infoWithSubtag("Dranorio", "Geofence", "Geofence has been triggered", new Pair<>("Id", geofenceId),
                    new Pair<>("Count", count + 1));
            try {
                manager.messenger.deliver(geofence.m, geofence.a_5);
            } catch (ParcelParseException e) {
                logger.warnWithSubtagAndThrowable("Dranorio", "Geofence", "Could not parse geofence content", e);
            }
        }
    }
}
