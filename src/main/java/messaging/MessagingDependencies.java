package messaging;

import android.content.Context;
import data.DeviceIdProvider;
import debug.MoshiProvider;
import app.registration.AppManifest;
import registration.UserCredentials;
import app.messaging.upstream.CourierManager;

/**
 * Bundles the services shared by the upstream sending steps. All six are required, and a null
 * argument fails in the constructor before any field is assigned.
 */
public final class MessagingDependencies {

    public final DeviceIdProvider deviceId;
    public final AppManifest appManifest;
    public final UserCredentials userCredentials;
    public final Context context;
    public final MoshiProvider moshi;
    public final CourierManager courierLounge;


    public MessagingDependencies(DeviceIdProvider deviceId, AppManifest appManifest, UserCredentials userCredentials, Context context, MoshiProvider moshi, CourierManager courierLounge) {
        checks.NullChecks.checkParameter(deviceId, "deviceId");
        checks.NullChecks.checkParameter(appManifest, "appManifest");
        checks.NullChecks.checkParameter(userCredentials, "userCredentials");
        checks.NullChecks.checkParameter(context, "context");
        checks.NullChecks.checkParameter(moshi, "moshi");
        checks.NullChecks.checkParameter(courierLounge, "courierLounge");

        this.deviceId = deviceId;
        this.appManifest = appManifest;
        this.userCredentials = userCredentials;
        this.context = context;
        this.moshi = moshi;
        this.courierLounge = courierLounge;
    }
}
