/*
 * Builds one dependency per call, chosen by the integer kind. get() asks firstDependency and then
 * secondDependency for their values, casts them to the constructor's parameter types and returns a
 * newly constructed object, so no result is cached. Because the dependencies are Provider
 * instances themselves, nodes chain: kind 7 builds an FcmTokenStore from whatever
 * FcmServiceManager its first provider yields, which could be another DependencyProvider of kind
 * 6. Kind and providers must agree, since a mismatch only surfaces at get() as ClassCastException.
 */
package analytics.goals;

import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import app.callbacks.SessionIdHolder;
import app.data.ApplicationStore;
import app.data.PackageInfoProvider;
import app.messaging.upstream.CourierManager;
import app.messaging.upstream.ParcelHandler;
import app.registration.AppManifest;
import app.registration.RegistrationManager;
import app.scheduling.MoshiHolder;
import app.scheduling.TaskScheduler;
import app.tasks.FcmHandlerImpl;
import app.tasks.FcmInitializer;
import app.tasks.FcmManifest;
import app.tasks.FcmSender;
import app.tasks.FcmServiceManager;
import app.tasks.FcmTokenStore;
import appdata.AppDataStore;
import be.Provider;
import co.brimevio.plus.utils.FileDownloader;
import co.brimevio.plus.utils.HttpUtils;
import com.google.android.gms.location.FusedLocationProviderClient;
import config.ConfigLoader;
import debug.MoshiProvider;
import debug.BrimevioConfig;
import device.DeviceInfoHelper;
import device.NetworkHelper;
import device.PreferenceStore;
import device.SimInfoHelper;
import location.LocationHelper;
import notification.ErrorHandler;
import notification.NotificationSender;
import notification.NotificationSettings;
import notification.NotificationStore;
import reporting.GoalReporter;
import repository.ConfigRepository;
import repository.ConfigStore;
import scheduler.IntentScheduler;
import sentry2.SentryCommandHandler;
import sentry2.SentryConfig;
import session.SessionIdProvider;
import v3.Intrinsics;

public final class DependencyProvider implements Provider {
    /**
     * Selects the branch in get(). Values 0 to 25 each pick a specific type, and any other value,
     * including negatives, falls through to NetworkHelper.
     */
    public final int kind;
    /**
     * Supplies the first constructor argument in every branch, and is resolved before
     * secondDependency because Java evaluates arguments left to right.
     */
    public final Provider firstDependency;
    public final Provider secondDependency;

    public DependencyProvider(Provider provider, Provider provider2, int i) {
        this.kind = i;
        this.firstDependency = provider;
        this.secondDependency = provider2;
    }

    @Override
    public Object get() {
        // Every branch calls get() on both providers again, so whatever those providers do per
        // call is repeated on each get() here.
        switch (this.kind) {
            case 0:
                return new ActivityReachHandler((ParcelHandler) this.firstDependency.get(), (SessionIdHolder) this.secondDependency.get());
            case 1:
                return new ButtonGoalChecker((ParcelHandler) this.firstDependency.get(), (SessionIdHolder) this.secondDependency.get());
            case 2:
                return new SessionComponents((ParcelHandler) this.firstDependency.get(), (SessionIdHolder) this.secondDependency.get());
            case 3:
                return new GoalReporter((ParcelHandler) this.firstDependency.get(), (GoalTracker) this.secondDependency.get());
            case 4:
                return new AppDataStore((PackageInfoProvider) this.firstDependency.get(), (SharedPreferences) this.secondDependency.get());
            case 5:
                // Kinds 5 to 8 depend on each other through their constructor types.
                // FcmServiceManager (6) feeds FcmTokenStore (7), and that together with
                // FcmHandlerImpl (5) feeds FcmInitializer (8).
                return new FcmHandlerImpl((FcmTokenStore) this.firstDependency.get(), (FcmSender) this.secondDependency.get());
            case 6:
                return new FcmServiceManager((Context) this.firstDependency.get(), (FcmManifest) this.secondDependency.get());
            case 7:
                return new FcmTokenStore((FcmServiceManager) this.firstDependency.get(), (ApplicationStore) this.secondDependency.get());
            case 8:
                return new FcmInitializer((FcmHandlerImpl) this.firstDependency.get(), (FcmTokenStore) this.secondDependency.get());
            case 9:
                return new IntentScheduler((Context) this.firstDependency.get(), (PendingIntent) this.secondDependency.get());
            case 10:
                return new LocationHelper((Context) this.firstDependency.get(), (FusedLocationProviderClient) this.secondDependency.get());
            case 11:
                return new RegistrationManager((ParcelHandler) this.firstDependency.get(), (ApplicationStore) this.secondDependency.get());
            case 12:
                return new BrimevioConfig((Context) this.firstDependency.get(), (MoshiProvider) this.secondDependency.get());
            case 13:
                return new ConfigLoader((MoshiProvider) this.firstDependency.get(), (Context) this.secondDependency.get());
            case 14:
                return new NotificationSettings((Context) this.firstDependency.get(), (ApplicationStore) this.secondDependency.get());
            case 15:
                return new NotificationSender((ParcelHandler) this.firstDependency.get(), (ErrorHandler) this.secondDependency.get());
            case 16:
                return new NotificationStore((PackageInfoProvider) this.firstDependency.get(), (ApplicationStore) this.secondDependency.get());
            case 17:
                return new CourierManager((BrimevioConfig) this.firstDependency.get(), (AppManifest) this.secondDependency.get());
            case 18:
                return new SentryCommandHandler((BrimevioConfig) this.firstDependency.get(), (SentryConfig) this.secondDependency.get());
            case 19:
                return new FileDownloader((Context) this.firstDependency.get(), (HttpUtils) this.secondDependency.get());
            case 20:
                return new ApplicationStore((MoshiProvider) this.firstDependency.get(), (Context) this.secondDependency.get());
            case 21:
                return new ConfigRepository((Context) this.firstDependency.get(), (ConfigStore) this.secondDependency.get());
            case 22:
                return new SessionIdProvider((TaskScheduler) this.firstDependency.get(), (PreferenceStore) this.secondDependency.get());
            case 23:
                return new SimInfoHelper((Context) this.firstDependency.get(), (TelephonyManager) this.secondDependency.get());
            case 24:
                return new DeviceInfoHelper((Context) this.firstDependency.get(), (TelephonyManager) this.secondDependency.get());
            case 25:
                // Unlike the other branches, the second value is not passed straight through. The
                // Context opens a SharedPreferences file under a fixed name with mode 0, which is
                // Context.MODE_PRIVATE, and PreferenceStore receives that file along with the
                // MoshiHolder. Repeated calls open the same named file, so every PreferenceStore
                // built here sees the same stored data.
                MoshiHolder moshiHolder = (MoshiHolder) this.firstDependency.get();
                Context context = (Context) this.secondDependency.get();
                Intrinsics.k(moshiHolder, "moshi");
                Intrinsics.k(context, "context");
                SharedPreferences sharedPreferences = context.getSharedPreferences("metrix_store", 0);
                Intrinsics.c(sharedPreferences, "context.getSharedPrefere\u2026ME, Context.MODE_PRIVATE)");
                return new PreferenceStore(moshiHolder, sharedPreferences);
            default:
                // Reached for 26 and every value outside 0 to 25, so an unexpected kind still
                // builds a NetworkHelper. It fails only if the provider values don't cast to
                // Context and TelephonyManager.
                return new NetworkHelper((Context) this.firstDependency.get(), (TelephonyManager) this.secondDependency.get());
        }
    }
}
