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
class MetrixComponent(@JvmField val context: Context) {
    @JvmField val serviceLocator = ServiceLocator()
    @JvmField val storage = MetrixStorage(serviceLocator, context.getSharedPreferences("metrix_store", Context.MODE_PRIVATE))
    @JvmField val lifecycle = MetrixLifecycle()
    @JvmField val config = MetrixConfig(storage, lifecycle)
    @JvmField val networkCourier = NetworkCourier(serviceLocator, config)
    @JvmField val serverTimeManager = ServerTimeManager(storage)
    @JvmField val userInfo = UserInfo(storage)
    @JvmField val eventStore = EventCounter(context.getSharedPreferences("metrix_events", Context.MODE_PRIVATE), config, serviceLocator)
    @JvmField val eventManager = EventManager(
        eventStore, ErrorRaiser(), config, networkCourier, userInfo, serverTimeManager, context, lifecycle, serviceLocator
    )
    @JvmField val sessionIdProvider = SessionIdProvider(storage)
    @JvmField val sessionManager = SessionManager(
        sessionIdProvider, SessionEventFactory(eventManager, sessionIdProvider.sessionInfo, serverTimeManager), config, storage
    )
    @JvmField val applicationInfoHelper = ApplicationInfoHelper(context)
    @JvmField val deviceInfoHelper = DeviceInfoHelper(context, context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?)
    @JvmField val referrer = l_2(context, storage, serverTimeManager, lifecycle)
    @JvmField val crashReporter = SentryCrashReporter(
        context, networkCourier, applicationInfoHelper, deviceInfoHelper, sessionIdProvider, userInfo, eventStore, config
    )

    init {
        (context as Application).registerActivityLifecycleCallbacks(sessionManager)
    }
}
