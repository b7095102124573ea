package messaging;

import kotlin.collections.MapsKt;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import io.reactivex.internal.operators.observable.ObservableCollectSingle;
import io.reactivex.internal.operators.observable.ObservableMergeWithSingle;
import io.reactivex.Observable;
import io.reactivex.Single;
import kotlin.text.StringsKt;
import app.messaging.upstream.MessagingClient;
import app.messaging.upstream.OutgoingParcel;

import java.util.List;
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
        Observable courierTaskSource = Observable.just(this.courier)
                .flatMapSingle(CourierResultUnwrapper.INSTANCE);
        // There are eleven fixed slots. Optional entries stay null and are dropped by
        // listOfNonNull before the map is built.
        Pair[] pairs = new Pair[11];
        pairs[0] = new Pair<>("platform", 1);
        pairs[1] = new Pair<>("message_id", this.parcel.parcelId);
        pairs[2] = new Pair<>("android_id", this.dependencies.deviceId.getAndroidId());
        pairs[3] = new Pair<>("gaid", this.dependencies.deviceId.getAdvertisingId());
        pairs[4] = new Pair<>("app_id", this.dependencies.appManifest.getAppId());
        pairs[5] = new Pair<>("package_name", this.dependencies.context.getPackageName());
        pairs[6] = new Pair<>("pvc", 200500099);
        // user identifiers are only stamped when set and the courier's version is 3000 or newer
        String customId = this.dependencies.userCredentials.getCustomId();
        pairs[7] = !StringsKt.isBlank(customId) && this.apiVersion >= 3000
                ? new Pair<>("cid", customId) : null;
        String email = this.dependencies.userCredentials.getEmail();
        pairs[8] = !StringsKt.isBlank(email) && this.apiVersion >= 3000
                ? new Pair<>("email", email) : null;
        String phoneNumber = this.dependencies.userCredentials.getPhoneNumber();
        pairs[9] = !StringsKt.isBlank(phoneNumber) && this.apiVersion >= 3000
                ? new Pair<>("pn", phoneNumber) : null;
        // The time is read when call() runs, not when the callable is created.
        pairs[10] = new Pair<>("time", System.currentTimeMillis());
        Map stamps = MapsKt.toMap((Iterable<Pair<String, Object>>) (List) CollectionsKt.listOfNotNull(pairs));

        // A new map is collected on each call. For an equal key, the value merged last is kept.
        return new ObservableCollectSingle<>(new ObservableMergeWithSingle<>(courierTaskSource, Single.just(stamps)),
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
