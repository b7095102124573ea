package xc

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Point
import android.net.ConnectivityManager
import android.os.BatteryManager
import android.os.Build
import android.telephony.TelephonyManager
import java.io.File

/** The device's details that the analytics SDK reports with its events and crash reports. */
class DeviceInfoHelper(val context: Context, private val telephonyManager: TelephonyManager?) {

    /** Memory in bytes and whether the device is charging. */
    class DeviceStatus(val totalMemory: Long, val freeMemory: Long, val isCharging: Boolean?)

    /** The advertising id, when the device's ad services gave one (none here). */
    class AdvertisingInfo(var advertisingId: String? = null)

    val advertisingInfo = AdvertisingInfo()

    /** True when an su binary is found on one of the usual paths. */
    fun isRooted(): Boolean = listOf("/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk")
        .any { File(it).exists() }

    fun cpuAbi(): String? = Build.SUPPORTED_ABIS.firstOrNull()

    fun carrierName(): String? = try {
        telephonyManager?.networkOperatorName?.takeIf { it.isNotEmpty() }
    } catch (e: Exception) {
        null
    }

    fun deviceStatus(): DeviceStatus? = try {
        val memory = ActivityManager.MemoryInfo()
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(memory)
        val battery = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        val status = battery?.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
        DeviceStatus(
            memory.totalMem, memory.availMem,
            status?.let { it == BatteryManager.BATTERY_STATUS_CHARGING || it == BatteryManager.BATTERY_STATUS_FULL }
        )
    } catch (e: Exception) {
        null
    }

    fun screenResolution(): Point {
        val metrics = context.resources.displayMetrics
        return Point(metrics.widthPixels, metrics.heightPixels)
    }

    /** "wifi", "mobile", another network's type name, or "none". */
    @Suppress("DEPRECATION")
    fun networkType(): String {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val info = manager?.activeNetworkInfo
        return if (info == null || !info.isConnected) "none" else info.typeName?.lowercase() ?: "unknown"
    }
}
