/*
 * Builds a Sentry-style crash event from a throwable plus app, OS, device, user and SDK details,
 * and hands the resulting request to SafeStrings.enqueueCall. SentryCrashReporter holds the
 * helpers it reads from. Each call to sendCrashReport assembles one SentryCrashModel and turns the
 * throwable and up to four of its causes into ExceptionModel entries with per-frame stack data.
 * isEmulator supplies the device's emulator flag, and ReleaseStage supplies the lowercase
 * build-variant tag. Nothing is kept between calls, so each report reflects the device and config
 * values at the moment it is built.
 */
package sentry

import android.content.Context
import android.os.Build
import android.provider.Settings

import ir.metrix.UserInfo
import ir.metrix.sentry.model.AppModel
import ir.metrix.sentry.model.ContextModel
import ir.metrix.sentry.model.DeviceModel
import ir.metrix.sentry.model.ExceptionModel
import ir.metrix.sentry.model.ExtrasModel
import ir.metrix.sentry.model.FrameModel
import ir.metrix.sentry.model.ModulesModel
import ir.metrix.sentry.model.OSModel
import ir.metrix.sentry.model.SdkModel
import ir.metrix.sentry.model.SentryCrashModel
import ir.metrix.sentry.model.StackTraceModel
import ir.metrix.sentry.model.TagsModel
import ir.metrix.sentry.model.UserModel

import java.util.ArrayList
import java.util.Locale

import app.scheduling.MetrixAppConfig
import app.scheduling.MetrixConfig
import app.scheduling.SafeStrings

import app.dispatch.EventCounter

import uc.NetworkCourier

import v8.MetrixFacade

import wc.SessionIdProvider

import xc.ApplicationInfoHelper
import xc.DeviceInfoHelper

/**
 * Every dependency is a constructor val that is read during each report, and the reporter stores
 * no other state.
 */
class SentryCrashReporter(
    val context: Context,
    val networkCourier: NetworkCourier,
    val applicationInfoHelper: ApplicationInfoHelper,
    val deviceInfoHelper: DeviceInfoHelper,
    val sessionIdProvider: SessionIdProvider,
    val userInfoHolder: UserInfo,
    val eventStore: EventCounter,
    val metrixConfig: MetrixConfig
) {

    /**
     * The event message is the first non-null of extraMessage, the throwable's message and its
     * cause's message, or else an empty string. For example, a null extraMessage, a null message
     * and a cause with message "timeout" give "timeout". The auth header embeds the configured
     * sentryDsn as sentry_key. The tags mark the user as tagged only when userId() is non-empty.
     * The method returns nothing, so callers get no sign of whether the event was delivered.
     */
    fun sendCrashReport(throwable: Throwable, extraMessage: String?) {
        // The postEvent call is passed along with an empty array and null. Its arguments,
        // including the whole model, are evaluated before enqueueCall runs, so an exception thrown
        // by any helper while the fields are collected leaves sendCrashReport instead of being
        // reported.
        SafeStrings.enqueueCall(
            networkCourier.sentryApi().postEvent(
                headers = mapOf(
                    "X-Sentry-Auth" to "Sentry sentry_version=6,sentry_client=sentry-java/1.7.5,sentry_key=${metrixConfig.config().sentryDsn}",
                    "Content-Type" to "application/json"
                ),
                crash = SentryCrashModel(
                    message = extraMessage ?: throwable.message ?: throwable.cause?.message ?: "",
                    release = "1.1.3",
                    modules = ModulesModel(
                        pluginVersion = "1.1.3"
                    ),
                    context = ContextModel(
                        sdk = SdkModel(
                            clientVersion = "1.1.3",
                            versionCode = 100100399,
                            name = "android"
                        ),
                        app = AppModel(
                            appName = context.applicationContext.applicationInfo.name,
                            appVersion = applicationInfoHelper.versionName(),
                            appVersionCode = applicationInfoHelper.versionCode(),
                            appId = MetrixAppConfig.appId,
                            appPackage = context.applicationContext.packageName,
                            minSdkVersion = applicationInfoHelper.minSdkVersion(),
                            targetSdkVersion = applicationInfoHelper.targetSdkVersion()
                        ),
                        os = OSModel(
                            name = "Android",
                            version = SafeStrings.sanitize(Build.VERSION.RELEASE),
                            apiLevel = Build.VERSION.SDK_INT,
                            isRooted = deviceInfoHelper.isRooted()
                        ),
                        device = DeviceModel(
                            model = SafeStrings.sanitize(Build.MODEL),
                            modelId = SafeStrings.sanitize(Build.MODEL)?.uppercase(Locale.ENGLISH),
                            arch = deviceInfoHelper.cpuAbi(),
                            manufacturer = SafeStrings.sanitize(Build.MANUFACTURER),
                            carrier = deviceInfoHelper.carrierName(),
                            brand = SafeStrings.sanitize(Build.BRAND),
                            totalMemory = deviceInfoHelper.deviceStatus()?.totalMemory,
                            freeMemory = deviceInfoHelper.deviceStatus()?.freeMemory,
                            charging = deviceInfoHelper.deviceStatus()?.isCharging,
                            emulator = isEmulator(),
                            screenDensity = try {
                                // Density is read inside try, so any Throwable from the resources
                                // lookup leaves screenDensity null rather than aborting the
                                // report. The resolution below joins x and y with an asterisk, so
                                // 1080 and 2400 become "1080*2400".
                                deviceInfoHelper.context.resources.displayMetrics.densityDpi
                            } catch (t: Throwable) {
                                null
                            },
                            screenResolution = deviceInfoHelper.screenResolution().run {
                                "$x*$y"
                            }
                        ),
                        user = UserModel(
                            customId = userInfoHolder.userId(),
                            adId = deviceInfoHelper.advertisingInfo.advertisingId,
                            androidId = SafeStrings.sanitize(
                                Settings.Secure.getString(
                                    deviceInfoHelper.context.contentResolver,
                                    Settings.Secure.ANDROID_ID
                                )
                            )
                        )
                    ),
                    tags = TagsModel(
                        brand = SafeStrings.sanitize(Build.BRAND),
                        buildPackage = context.applicationContext.packageName,
                        buildPlatform = "android",
                        minSdk = applicationInfoHelper.minSdkVersion(),
                        targetSdk = applicationInfoHelper.targetSdkVersion(),
                        buildVariant = ReleaseStage.STABLE.toString(),
                        level = "error",
                        version = SafeStrings.sanitize(Build.VERSION.RELEASE),
                        rooted = deviceInfoHelper.isRooted(),
                        session = sessionIdProvider.sessionNumber(),
                        isTaggedUser = userInfoHolder.userId().isNotEmpty()
                    ),
                    extras = ExtrasModel(
                        pendingEvents = eventStore.events().size,
                        hasWrapper = MetrixFacade::class.java.canonicalName != "ir.metrix.Metrix"
                    ),
                    exceptions =
                    // The throwable itself followed by at most four of its causes
                    ArrayList<Throwable>().apply {
                        add(throwable)
                        var currentThrowable: Throwable? = throwable.cause
                        // The size check also bounds the walk when a cause chain loops back on
                        // itself, because the list stops growing at five entries. For example, a
                        // throwable with causes A→B→C→D→E yields throwable, A, B, C and D, and E
                        // is dropped.
                        while (currentThrowable != null && this.size < 5) {
                            add(currentThrowable)
                            currentThrowable = currentThrowable.cause
                        }
                    }
                        .map {
                            // Each throwable becomes one exception entry whose frames keep the
                            // order of its stack trace. Type is the canonical class name, which is
                            // null for anonymous or local classes, and value is the raw message,
                            // which may also be null.
                            ExceptionModel(
                                type = it.javaClass.canonicalName,
                                value = it.message,
                                stackTrace = StackTraceModel(
                                    frames = it.stackTrace.map { stackTraceElement ->
                                        FrameModel(
                                            module = stackTraceElement.className,
                                            file = stackTraceElement.className,
                                            nativeCode = stackTraceElement.isNativeMethod,
                                            method = stackTraceElement.methodName,
                                            line = stackTraceElement.lineNumber
                                        )
                                    }
                                )
                            )
                        }
                )
            ),
            arrayOf(),
            null
        )
    }

    /**
     * In Kotlin, && binds tighter than ||, so the result is true when all six checks of the first
     * google/sdk_gphone group hold, or when any single later check holds. The QC_Reference_Phone
     * board counts only when MANUFACTURER is not Xiaomi in any letter case. The generic check
     * needs both BRAND and DEVICE to start with "generic".
     */
    private fun isEmulator(): Boolean {
        return Build.FINGERPRINT.startsWith("google/sdk_gphone_")
            && Build.FINGERPRINT.endsWith(":user/release-keys")
            && Build.MANUFACTURER == "Google"
            && Build.PRODUCT.startsWith("sdk_gphone_")
            && Build.BRAND == "google"
            && Build.MODEL.startsWith("sdk_gphone_")
            || Build.FINGERPRINT.startsWith("generic")
            || Build.FINGERPRINT.startsWith("unknown")
            || Build.MODEL.contains("google_sdk")
            || Build.MODEL.contains("Emulator")
            || Build.MODEL.contains("Android SDK built for x86")
            || "QC_Reference_Phone" == Build.BOARD && !"Xiaomi".equals(
        Build.MANUFACTURER,
        ignoreCase = true
    )
            || Build.MANUFACTURER.contains("Genymotion")
            || Build.HOST == "Build2"
            || Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")
            || "google_sdk" == Build.PRODUCT
    }

    /**
     * Release stages whose toString gives the lowercase name. This file uses only STABLE, as the
     * buildVariant tag.
     */
    enum class ReleaseStage {
        DEVELOPMENT,
        ALPHA,
        BETA,
        STABLE;

        override fun toString(): String {
            // Locale.ROOT keeps the lowercasing independent of the device locale, so STABLE always
            // yields "stable", even under a Turkish locale, where default-locale rules would
            // change the letter I.
            return name.lowercase(Locale.ROOT)
        }

    }
}
