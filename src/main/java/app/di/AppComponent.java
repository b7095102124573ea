/*
 * Declares the component interface, extending BaseComponent, through which code reads the app's
 * shared objects, one argument-free getter per object. These range from Android system objects
 * such as Context, TelephonyManager and SharedPreferences to registration, data and upstream
 * messaging types. Each caller receives whatever instance the implementing component supplies. The
 * single void method accepts an UpstreamSenderTask to submit.
 */
package app.di;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import analytics.goals.RegistrationHelper;

import app.data.ApplicationStore;
import app.data.LocationRepository;
import app.data.PackageInfoProvider;
import app.data.ScreenSize;
import app.data.TimeProvider;
import app.data.DeviceId;

import app.messaging.upstream.CourierManager;
import app.messaging.upstream.ParcelHandler;
import app.messaging.upstream.UpstreamMessageStore;

import app.registration.AppInfo;
import app.registration.AppManifest;
import app.registration.ConsentManager;
import app.registration.FeatureFlags;
import app.registration.NetworkStatus;
import app.registration.RegistrationManager;
import app.registration.UserCredentials;

import co.brimevio.plus.BrimevioLifecycle;
import co.brimevio.plus.tasks.UpstreamSenderTask;
import co.brimevio.plus.utils.HttpUtils;

import debug.BaseComponent;
import debug.MoshiProvider;
import debug.BrimevioConfig;

import task.TaskScheduler;

/**
 * Dependency graph for the app, with one getter per dependency. Getter names do not match the
 * types they return (getTaskRunner returns BrimevioConfig, getStorage returns ApplicationStore), so
 * look a dependency up by its return type, not its name.
 */
public interface AppComponent extends BaseComponent {
    Context getContext();
    BrimevioLifecycle getBrimevioLifecycle();
    BrimevioConfig getTaskRunner();
    MoshiProvider getTaskScheduler();
    ApplicationStore getStorage();
    /**
     * Returns the UpstreamMessageStore. The other messaging getters follow the same pattern:
     * getSessionStore returns ParcelHandler and getMessageStore returns CourierManager.
     */
    UpstreamMessageStore getJobScheduler();
    /**
     * Returns the DeviceId, not a token store.
     */
    DeviceId getTokenStore();
    RegistrationManager getAppSettings();
    AppManifest getAdvertisingInfo();
    RegistrationHelper getRegistrationHelper();
    AppInfo getAppInfo();
    ScreenSize getDeviceIdProvider();
    PackageInfoProvider getBatteryMonitor();
    TelephonyManager getTelephonyManager();
    FeatureFlags getDeviceInfo();
    TimeProvider getTimeProvider();
    LocationRepository getNetworkSettings();
    SharedPreferences getPreferences();
    NetworkStatus getNetworkStatus();
    HttpUtils getHttpUtils();
    ParcelHandler getSessionStore();
    ConsentManager getConfigStore();
    CourierManager getMessageStore();
    UserCredentials getUserInfo();
    /**
     * Returns a TaskScheduler, not a network client. Likewise getConfigStore above returns a
     * ConsentManager.
     */
    TaskScheduler getNetworkClient();

    void submitUpstreamTask(UpstreamSenderTask task);
}
