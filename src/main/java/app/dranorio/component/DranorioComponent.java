/*
 * Declares what the dranorio module obtains from its component: the lifecycle, a device config,
 * collector components, a MessageDispatcher, a ParcelHandler and a GeofenceManager, each from its
 * own getter, plus injectTask, which fills a DranorioCollectionTask's fields from the same source.
 */
package app.dranorio.component;

import co.brimevio.plus.BrimevioLifecycle;
import co.brimevio.plus.dranorio.tasks.DranorioCollectionTask;

import debug.DebugComponent;

import dispatch.MessageDispatcher;

import executor.CollectorComponents;
import executor.DeviceConfig;

import geofence.GeofenceManager;

import app.messaging.upstream.ParcelHandler;

/**
 * Objects the dranorio module pulls from this component.
 */
public interface DranorioComponent extends DebugComponent {
    BrimevioLifecycle getLifecycle();
    DeviceConfig getDeviceConfig();
    CollectorComponents getCollectorComponents();
    MessageDispatcher getStorageDeps();
    ParcelHandler getStorage();
    GeofenceManager getWorkerDeps();

    void injectTask(DranorioCollectionTask task);
}
