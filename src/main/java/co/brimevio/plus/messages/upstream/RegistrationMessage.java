package co.brimevio.plus.messages.upstream;

import app.messaging.upstream.MessagePayload;
import com.squareup.moshi.Json;
import io.reactivex.Completable;

import java.util.List;
import java.util.Map;

/**
 * The registration sent upstream once a courier has a new token: the device, the app and SDK
 * versions, the cause, and the courier's data. Signatures, installer and install times are only
 * given for couriers of type above 3000 (null otherwise, and then left out of the JSON).
 */
public final class RegistrationMessage extends MessagePayload<RegistrationMessage> {
    public static final int TYPE = 10;

    @Json(name = "device_id") public final String deviceId;
    @Json(name = "brand") public final String manufacturer;
    @Json(name = "model") public final String model;
    @Json(name = "os_version") public final String osVersion;
    @Json(name = "app_version") public final String appVersion;
    @Json(name = "av_code") public final long appVersionCode;
    @Json(name = "brimevio_version") public final String sdkVersion;
    @Json(name = "pv_code") public final int sdkVersionCode;
    @Json(name = "cause") public final String cause;
    @Json(name = "signatures") public final List<String> signatures;
    @Json(name = "installer") public final String installer;
    @Json(name = "install_time") public final Long installTime;
    @Json(name = "update_time") public final Long updateTime;
    @Json(name = "first_install") public final Boolean firstInstall;
    @Json(name = "courier") public final Map<String, Object> courierData;

    public RegistrationMessage(String deviceId, String manufacturer, String model, String osVersion,
                               String appVersion, long appVersionCode, String sdkVersion, int sdkVersionCode,
                               String cause, List<String> signatures, String installer, Long installTime,
                               Long updateTime, Boolean firstInstall, Map<String, Object> courierData) {
        super(TYPE, moshi -> moshi.adapter(RegistrationMessage.class), null);
        this.deviceId = deviceId;
        this.manufacturer = manufacturer;
        this.model = model;
        this.osVersion = osVersion;
        this.appVersion = appVersion;
        this.appVersionCode = appVersionCode;
        this.sdkVersion = sdkVersion;
        this.sdkVersionCode = sdkVersionCode;
        this.cause = cause;
        this.signatures = signatures;
        this.installer = installer;
        this.installTime = installTime;
        this.updateTime = updateTime;
        this.firstInstall = firstInstall;
        this.courierData = courierData;
    }

    @Override
    public Completable send() {
        return prepareForSend();
    }
}
