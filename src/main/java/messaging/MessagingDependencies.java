package messaging;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import app.data.DeviceId;
import debug.MoshiProvider;
import app.registration.AppManifest;
import app.registration.UserCredentials;
import app.messaging.upstream.CourierManager;

/**
 * Bundles the services shared by the upstream sending steps. All six are required, and a null
 * argument fails in the constructor before any field is assigned.
 */
public final class MessagingDependencies {

    public final DeviceId deviceId;
    public final AppManifest appManifest;
    public final UserCredentials userCredentials;
    public final Context context;
    public final MoshiProvider moshi;
    public final CourierManager courierLounge;


    public MessagingDependencies(DeviceId deviceId, AppManifest appManifest, UserCredentials userCredentials, Context context, MoshiProvider moshi, CourierManager courierLounge) {
        Intrinsics.checkNotNullParameter(deviceId, "deviceId");
        Intrinsics.checkNotNullParameter(appManifest, "appManifest");
        Intrinsics.checkNotNullParameter(userCredentials, "userCredentials");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        Intrinsics.checkNotNullParameter(courierLounge, "courierLounge");

        this.deviceId = deviceId;
        this.appManifest = appManifest;
        this.userCredentials = userCredentials;
        this.context = context;
        this.moshi = moshi;
        this.courierLounge = courierLounge;
    }
}
