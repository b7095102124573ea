package v8

import android.content.Context
import android.content.pm.PackageManager
import app.scheduling.MetrixAppConfig
import app.scheduling.Schedulers
import ir.metrix.e_2
import app.tasks.TaskRunner
import ir.metrix.internal.MetrixComponent
import logging.LogHelper

/**
 * The analytics SDK's entry: its start ([initialize], from its initializer when the app's process
 * starts) and its component.
 */
object MetrixFacade {
    private var component: MetrixComponent? = null

    @JvmStatic
    fun component(): MetrixComponent = component ?: throw IllegalStateException("The analytics SDK has not started")

    /**
     * Takes the app id from the manifest's meta-data "metrix_appId", builds the component, sets the
     * crash reporter, and runs the rest of the start on the SDK's computation thread.
     */
    @JvmStatic
    @Synchronized
    fun initialize(context: Context) {
        val appContext = context.applicationContext
        val metaData = appContext.packageManager.getApplicationInfo(appContext.packageName, PackageManager.GET_META_DATA).metaData
        MetrixAppConfig.appId = metaData?.getString("metrix_appId") ?: ""
        val built = MetrixComponent(appContext)
        component = built
        MetrixAppConfig.crashReporterProvider = MetrixAppConfig.CrashReporterProvider { built.crashReporter }
        LogHelper.logger.info("Metrix", "Analytics SDK initialized", "App Id" to MetrixAppConfig.appId)
        val start = TaskRunner(e_2(built))
        Schedulers.computationScheduler.scheduleDirect { start() }
    }
}
