package ir.metrix.internal

import android.app.Application
import android.content.Context
import android.telephony.TelephonyManager
import app.dispatch.ErrorRaiser
import app.dispatch.EventCounter
import app.dispatch.EventManager
import app.scheduling.MetrixConfig
import app.scheduling.MetrixLifecycle
import app.scheduling.ServerTimeManager
import app.scheduling.ServiceLocator
import events.SessionEventFactory
import ir.metrix.UserInfo
import ir.metrix.l_2
import sentry.SentryCrashReporter
import storage.MetrixStorage
import uc.NetworkCourier
import wc.SessionIdProvider
import wc.SessionManager
import xc.ApplicationInfoHelper
import xc.DeviceInfoHelper

/** The analytics SDK's objects, each made once, as its start builds them. */
class MetrixComponent(val context: Context) {
    val serviceLocator = ServiceLocator()
    val storage = MetrixStorage(serviceLocator, context.getSharedPreferences("metrix_store", Context.MODE_PRIVATE))
    val lifecycle = MetrixLifecycle()
    val config = MetrixConfig(storage, lifecycle)
    val networkCourier = NetworkCourier(serviceLocator, config)
    val serverTimeManager = ServerTimeManager(storage)
    val userInfo = UserInfo(storage)
    val eventStore = EventCounter(context.getSharedPreferences("metrix_events", Context.MODE_PRIVATE), config, serviceLocator)
    val eventManager = EventManager(
        eventStore, ErrorRaiser(), config, networkCourier, userInfo, serverTimeManager, context, lifecycle, serviceLocator
    )
    val sessionIdProvider = SessionIdProvider(storage)
    val sessionManager = SessionManager(
        sessionIdProvider, SessionEventFactory(eventManager, sessionIdProvider.sessionInfo, serverTimeManager), config, storage
    )
    val applicationInfoHelper = ApplicationInfoHelper(context)
    val deviceInfoHelper = DeviceInfoHelper(context, context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?)
    val referrer = l_2(context, storage, serverTimeManager, lifecycle)
    val crashReporter = SentryCrashReporter(
        context, networkCourier, applicationInfoHelper, deviceInfoHelper, sessionIdProvider, userInfo, eventStore, config
    )

    init {
        (context as Application).registerActivityLifecycleCallbacks(sessionManager)
    }
}
