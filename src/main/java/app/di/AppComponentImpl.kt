package app.di

import android.content.Context
import android.content.SharedPreferences
import android.telephony.TelephonyManager
import analytics.goals.RegistrationHelper
import app.data.ApplicationStore
import app.data.DeviceId
import app.data.LocationRepository
import app.data.PackageInfoProvider
import app.data.ScreenSize
import app.data.TimeProvider
import app.messaging.upstream.CourierManager
import app.messaging.upstream.ParcelHandler
import app.messaging.upstream.UpstreamMessageStore
import app.registration.AppInfo
import app.registration.AppManifest
import app.registration.ConsentChecker
import app.registration.ConsentManager
import app.registration.FeatureFlags
import app.registration.NetworkStatus
import app.registration.RegistrationManager
import app.registration.TopicManager
import app.registration.UserCredentials
import app.tasks.FcmHandlerImpl
import app.tasks.FcmManifest
import app.tasks.FcmServiceManager
import app.tasks.FcmTokenStore
import app.tasks.FcmUpstreamSender
import co.brimevio.plus.BrimevioLifecycle
import co.brimevio.plus.internal.CoreComponent
import co.brimevio.plus.messages.downstream.RegistrationResponseMessage
import co.brimevio.plus.messaging.RegistrationState
import co.brimevio.plus.tasks.UpstreamSenderTask
import co.brimevio.plus.utils.HttpUtils
import debug.BrimevioConfig
import debug.MoshiProvider
import logging.LogHelper
import messaging.MessagingDependencies
import messaging.UpstreamSender
import notification.NotificationService
import task.TaskScheduler

/**
 * The push SDK's component ([AppComponent]): it builds each of the SDK's objects once, for the
 * process, and hands them out by AppComponent's getters (whose names don't match what they return:
 * look an object up by its type). The SDK's start creates it ([create]); the SDK's modules,
 * services, workers and the app's facades reach it through [instance].
 */
class AppComponentImpl private constructor(private val core: CoreComponent) : AppComponent {
    private val context: Context = core.context
    private val brimevioLifecycle: BrimevioLifecycle = core.lifecycle
    @JvmField val moshi: MoshiProvider = core.moshiProvider
    @JvmField val config: BrimevioConfig = core.config
    @JvmField val storage: ApplicationStore = core.store
    @JvmField val taskScheduler: TaskScheduler = core.taskScheduler
    @JvmField val messageStore = UpstreamMessageStore(moshi, config, context)
    @JvmField val appManifest = AppManifest(context)
    @JvmField val courierLounge = CourierManager(config, appManifest)
    @JvmField val userCredentials = UserCredentials(storage)
    @JvmField val packageInfoProvider: PackageInfoProvider = core.packageInfoProvider
    @JvmField val screenSize = ScreenSize(context)
    @JvmField val configStore = ConsentManager(config)
    @JvmField val deviceId = DeviceId(context, ConsentChecker(context, configStore, config), courierLounge)
    @JvmField val messagingDependencies = MessagingDependencies(deviceId, appManifest, userCredentials, context, moshi, courierLounge)
    @JvmField val sessionStore = ParcelHandler(taskScheduler, messageStore, messagingDependencies, moshi, config, brimevioLifecycle)
    @JvmField val topicManager = TopicManager(courierLounge, sessionStore, storage)
    @JvmField val appSettings = RegistrationManager(context, sessionStore, screenSize, deviceId, brimevioLifecycle, config,
        topicManager, taskScheduler, packageInfoProvider, courierLounge, userCredentials, storage)
    @JvmField val fcmManifest = FcmManifest(context)
    @JvmField val fcmServiceManager = FcmServiceManager(context, fcmManifest)
    @JvmField val fcmTokenStore = FcmTokenStore(fcmServiceManager, storage)
    @JvmField val fcmHandler = FcmHandlerImpl(fcmTokenStore, FcmUpstreamSender(fcmServiceManager, fcmManifest, moshi) { sessionStore })
    @JvmField val upstreamSender = UpstreamSender(sessionStore, courierLounge, moshi)
    @JvmField val timeProvider: TimeProvider = core.timeProvider
    @JvmField val httpUtils = HttpUtils()
    @JvmField val locationRepository = LocationRepository(context, courierLounge, appManifest)
    @JvmField val featureFlags = FeatureFlags()
    private val registrationHelper = RegistrationHelper()
    private val appInfo = AppInfo()
    private val networkStatus = NetworkStatus()

    /** The SDK's named services, as the app asks for them (ServiceRegistry.get). */
    private val services: Map<String, Any> = mapOf("notification" to NotificationService())

    init {
        if (fcmServiceManager.isAvailable()) {
            courierLounge.addCourier(fcmHandler)
        } else {
            LogHelper.logger.warn("FCM", "No FCM settings in the manifest, the FCM courier is not available")
        }
        // The push server's answer to a registration.
        sessionStore.onMessage(RegistrationResponseMessage.INFO) { response ->
            if (response.isSuccess) {
                LogHelper.logger.info("Registration", "Registration confirmed by the push server")
                appSettings.setRegistered(true)
                fcmHandler.setState(RegistrationState.REGISTRATION_SYNCED)
                brimevioLifecycle.postOffice.accept(true)
            } else {
                LogHelper.logger.warn("Registration", "The push server refused the registration", "Status" to response.status)
                fcmHandler.setState(RegistrationState.NEW_REGISTRATION)
            }
        }
    }

    override fun getContext() = context
    override fun getBrimevioLifecycle() = brimevioLifecycle
    override fun getTaskRunner() = config
    override fun getTaskScheduler() = moshi
    override fun getStorage() = storage
    override fun getJobScheduler() = messageStore
    override fun getTokenStore() = deviceId
    override fun getAppSettings() = appSettings
    override fun getAdvertisingInfo() = appManifest
    override fun getRegistrationHelper() = registrationHelper
    override fun getAppInfo() = appInfo
    override fun getDeviceIdProvider() = screenSize
    override fun getBatteryMonitor() = packageInfoProvider
    override fun getTelephonyManager() = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
    override fun getDeviceInfo() = featureFlags
    override fun getTimeProvider() = timeProvider
    override fun getNetworkSettings() = locationRepository
    override fun getPreferences(): SharedPreferences = storage.prefs
    override fun getNetworkStatus() = networkStatus
    override fun getHttpUtils() = httpUtils
    override fun getSessionStore() = sessionStore
    override fun getConfigStore() = configStore
    override fun getMessageStore() = courierLounge
    override fun getUserInfo() = userCredentials
    override fun getNetworkClient() = taskScheduler

    /** Gives an upstream sender task what it sends with. */
    override fun submitUpstreamTask(task: UpstreamSenderTask) {
        task.upstreamSender = upstreamSender
    }

    fun getService(name: String): Any? = services[name]

    companion object {
        /** The component of this process, once the SDK's start has created it. */
        @JvmStatic
        @Volatile
        var instance: AppComponentImpl? = null
            private set

        /** Creates the component once for the SDK's start (its core component); later calls return the same one. */
        @JvmStatic
        @Synchronized
        fun create(core: CoreComponent): AppComponentImpl =
            instance?.takeIf { it.core === core } ?: AppComponentImpl(core).also {
                instance = it
                LogHelper.logger.debug("Messaging", "Push SDK component created")
            }
    }
}
