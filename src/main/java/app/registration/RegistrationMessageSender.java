/*
 * Builds a RegistrationMessage from the collected courier data, the stored device id, Build fields
 * and the app's own package info, and sends it upstream with immediate priority. The signatures,
 * installer source and first-install flag are filled only when the send courier's type is above
 * 3000; otherwise they go out as null.
 */
package app.registration;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import app.data.PackageInfoProvider;
import app.messaging.upstream.OutboundCourier;
import app.messaging.upstream.ParcelHandler;
import co.brimevio.plus.messages.common.ApplicationDetail;
import co.brimevio.plus.messages.upstream.RegistrationMessage;
import co.brimevio.plus.messaging.SendPriority;
import logging.LogHelper;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.Map;

public final class RegistrationMessageSender<T> implements Consumer {
    public final RegistrationManager.RegistrationCall registrationCall;

    public RegistrationMessageSender(RegistrationManager.RegistrationCall registrationCall) {
        this.registrationCall = registrationCall;
    }

    @Override
    public final void accept(Object data) {
        Map courierData = (Map) data;
        OutboundCourier sendCourier = this.registrationCall.manager.courierLounge.getOutboundCourier();
        // Without a send courier nothing is sent, but the method returns normally, so the
        // registration Single still succeeds.
        if (sendCourier == null) {
            LogHelper.logger.error("Registration", "Send courier is null. Can not proceed for sending messages");
            return;
        }
        int courierType = sendCourier.getType();
        String str = (String) this.registrationCall.manager.deviceId.idValue.getValue();
        String field = Build.MANUFACTURER;
        Intrinsics.checkExpressionValueIsNotNull(field, "Build.MANUFACTURER");
        String field2 = Build.MODEL;
        Intrinsics.checkExpressionValueIsNotNull(field2, "Build.MODEL");
        String field3 = Build.VERSION.RELEASE;
        Intrinsics.checkExpressionValueIsNotNull(field3, "Build.VERSION.RELEASE");
        // A missing version name becomes an empty string, and a missing version code becomes 0.
        String field4 = PackageInfoProvider.getVersionName$default(this.registrationCall.manager.appInfo, null, 1);
        if (field4 == null) {
            field4 = "";
        }
        Long it = PackageInfoProvider.getVersionCode$default(this.registrationCall.manager.appInfo, null, 1);
        long j = it != null ? it : 0L;
        String registrationCause = this.registrationCall.registrationCause;
        List signatures = null;
        String installerSource = null;
        Boolean firstInstall = null;
        PackageInfoProvider signatureInfoProvider = this.registrationCall.manager.appInfo;
        String ownPackageName = signatureInfoProvider.context.getPackageName();
        Intrinsics.checkExpressionValueIsNotNull(ownPackageName, "context.packageName");
        List<String> appSignatures = signatureInfoProvider.getAppSignatures(ownPackageName);
        // Signatures are read for every courier type but kept only above 3000: type 3001 sends
        // them, while type 3000 leaves the field null.
        if (courierType > 3000) {
            signatures = appSignatures;
        }
        PackageInfoProvider packageInfoProvider = this.registrationCall.manager.appInfo;
        String packageName = packageInfoProvider.context.getPackageName();
        Intrinsics.checkExpressionValueIsNotNull(packageName, "context.packageName");
        String installerSource2 = packageInfoProvider.getInstallerSource(packageName);
        // Uses the same gate as signatures, so the installer source is null in the message for
        // types up to 3000.
        if (courierType > 3000) {
            installerSource = installerSource2;
        }
        ApplicationDetail it2 = PackageInfoProvider.getOwnApplicationDetail$default(this.registrationCall.manager.appInfo, null, 1);
        // Each time is null when the own application detail is null; the detail is fetched
        // separately for each of the two fields.
        Long installTime2 = it2 != null ? it2.installationTime : null;
        ApplicationDetail it3 = PackageInfoProvider.getOwnApplicationDetail$default(this.registrationCall.manager.appInfo, null, 1);
        Long updateTime2 = it3 != null ? it3.lastUpdateTime : null;

        PackageInfoProvider packageInfoProvider2 = this.registrationCall.manager.appInfo;
        boolean result;
        try {
            PackageInfo it4 = packageInfoProvider2.context.getPackageManager().getPackageInfo(packageInfoProvider2.context.getPackageName(), 0);
            // True when both PackageManager times are equal, meaning no update since install. If
            // the lookup throws NameNotFoundException, the flag defaults to true.
            result = it4.firstInstallTime == it4.lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            result = true;
        }
        Boolean it5 = result;
        if (courierType > 3000) {
            firstInstall = it5;
        }
        Intrinsics.checkExpressionValueIsNotNull(courierData, "courierData");
        // courierData is the map merged in RegistrationCall and is passed on unchanged.
        RegistrationMessage registrationMessage = new RegistrationMessage(str, field, field2, field3, field4, j, "2.5.0", 200500099, registrationCause, signatures, installerSource, installTime2, updateTime2, firstInstall, courierData);

        this.registrationCall.manager.postOffice.sendUpstream(registrationMessage, SendPriority.IMMEDIATE, false, false, null, null);
    }
}
