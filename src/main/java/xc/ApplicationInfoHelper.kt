package xc

import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build

/** The app's own package details, as the analytics SDK reports them. */
class ApplicationInfoHelper(private val context: Context) {

    private fun packageInfo(): PackageInfo? = try {
        context.packageManager.getPackageInfo(context.packageName, 0)
    } catch (e: Exception) {
        null
    }

    fun versionName(): String? = packageInfo()?.versionName

    @Suppress("DEPRECATION")
    fun versionCode(): Long? = packageInfo()?.let {
        if (Build.VERSION.SDK_INT >= 28) it.longVersionCode else it.versionCode.toLong()
    }

    fun minSdkVersion(): Int? =
        if (Build.VERSION.SDK_INT >= 24) context.applicationInfo.minSdkVersion else null

    fun targetSdkVersion(): Int = context.applicationInfo.targetSdkVersion

    fun firstInstallTime(): Long? = packageInfo()?.firstInstallTime

    fun lastUpdateTime(): Long? = packageInfo()?.lastUpdateTime
}
