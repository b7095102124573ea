package stamp

import android.os.Build
import app.scheduling.MetrixAppConfig
import metadata.MetaDataStamp
import v8.MetrixFacade

/**
 * The stamps whose values stay the same while the app runs, chosen by kind: 0 the app, 1 the OS,
 * 2 the install, 3 the build, 4 the SDK.
 */
class SimpleStamp(private val kind: Int) : LazyStamp() {

    override val type: MetaDataStamp
        get() = when (kind) {
            0 -> MetaDataStamp.APP_INFO_STAMP
            1 -> MetaDataStamp.OS_INFO_STAMP
            2 -> MetaDataStamp.INSTALL_INFO_STAMP
            3 -> MetaDataStamp.BUILD_INFO_STAMP
            else -> MetaDataStamp.SDK_INFO_STAMP
        }

    override fun collect(): Map<String, Any?> {
        val component = MetrixFacade.component()
        val appInfo = component.applicationInfoHelper
        return when (kind) {
            0 -> mapOf(
                "appId" to MetrixAppConfig.appId,
                "package" to component.context.packageName,
                "versionName" to appInfo.versionName(),
                "versionCode" to appInfo.versionCode(),
                "minSdkVersion" to appInfo.minSdkVersion(),
                "targetSdkVersion" to appInfo.targetSdkVersion()
            )
            1 -> mapOf("name" to "Android", "version" to Build.VERSION.RELEASE, "apiLevel" to Build.VERSION.SDK_INT)
            2 -> mapOf("firstInstallTime" to appInfo.firstInstallTime(), "lastUpdateTime" to appInfo.lastUpdateTime())
            3 -> mapOf("id" to Build.ID, "type" to Build.TYPE, "tags" to Build.TAGS)
            else -> mapOf("version" to "1.1.3", "versionCode" to 100100399)
        }
    }
}
