package messaging;

import collections.MapUtils;
import core.HeaderPair;
import helpers.DimensionUtil;
import observables.StreamCollect;
import observables.StreamWithSingle;
import reactive.Stream;
import app.rx.logging.CallableSingle;
import text.StringOpsKt;
import app.messaging.upstream.MessagingClient;
import app.messaging.upstream.OutgoingParcel;

import java.util.Map;
import java.util.concurrent.Callable;

public final class ParcelStampsCallable<V> implements Callable {

    public final MessagingClient courier;
    public final MessagingDependencies dependencies;
    public final OutgoingParcel parcel;
    public final int apiVersion;

    /**
     * Builds the stamps for one parcel by merging the courier metadata and the device, app and
     * user fields into a single insertion-ordered map.
     */
    @Override
    public Object call() {
        Stream courierTaskSource = Stream.of(this.courier)
                .map(CourierResultUnwrapper.INSTANCE);
        // There are eleven fixed slots. Optional entries stay null and are dropped by
        // listOfNonNull before the map is built.
        HeaderPair[] pairs = new HeaderPair[11];
        pairs[0] = new HeaderPair<>("platform", 1);
        pairs[1] = new HeaderPair<>("message_id", this.parcel.parcelId);
        pairs[2] = new HeaderPair<>("android_id", this.dependencies.deviceId.getAndroidId());
        pairs[3] = new HeaderPair<>("gaid", this.dependencies.deviceId.getAdvertisingId());
        pairs[4] = new HeaderPair<>("app_id", this.dependencies.appManifest.getAppId());
        pairs[5] = new HeaderPair<>("package_name", this.dependencies.context.getPackageName());
        pairs[6] = new HeaderPair<>("pvc", 200500099);
        // user identifiers are only stamped when set and the courier's version is 3000 or newer
        String customId = this.dependencies.userCredentials.getCustomId();
        pairs[7] = !StringOpsKt.isBlank(customId) && this.apiVersion >= 3000
                ? new HeaderPair<>("cid", customId) : null;
        String email = this.dependencies.userCredentials.getEmail();
        pairs[8] = !StringOpsKt.isBlank(email) && this.apiVersion >= 3000
                ? new HeaderPair<>("email", email) : null;
        String phoneNumber = this.dependencies.userCredentials.getPhoneNumber();
        pairs[9] = !StringOpsKt.isBlank(phoneNumber) && this.apiVersion >= 3000
                ? new HeaderPair<>("pn", phoneNumber) : null;
        // The time is read when call() runs, not when the callable is created.
        pairs[10] = new HeaderPair<>("time", System.currentTimeMillis());
        Map stamps = MapUtils.toMap(DimensionUtil.listOfNonNull(pairs));

        // A new map is collected on each call. For an equal key, the value merged last is kept.
        return new StreamCollect<>(new StreamWithSingle<>(courierTaskSource, new CallableSingle<>(stamps)),
                LinkedHashMapFactory.INSTANCE, StampMerger.INSTANCE);
    }

    /**
     * apiVersion gates the cid, email and pn stamps; the sender passes the outbound courier's type
     * here.
     */
    public ParcelStampsCallable(MessagingDependencies dependencies, MessagingClient courier, OutgoingParcel parcel, int apiVersion) {
        this.dependencies = dependencies;
        this.courier = courier;
        this.parcel = parcel;
        this.apiVersion = apiVersion;
    }
}
