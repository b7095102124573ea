package ir.metrix.sentry.model

// The crash report that the analytics SDK's crash reporter (sentry.SentryCrashReporter) posts:
// the error with its causes, and the app, OS, device, user and session it happened on.

class SentryCrashModel(
    val message: String,
    val release: String,
    val modules: ModulesModel,
    val context: ContextModel,
    val tags: TagsModel,
    val extras: ExtrasModel,
    val exceptions: List<ExceptionModel>
)

class ModulesModel(val pluginVersion: String)

class ContextModel(
    val sdk: SdkModel,
    val app: AppModel,
    val os: OSModel,
    val device: DeviceModel,
    val user: UserModel
)

class SdkModel(val clientVersion: String, val versionCode: Int, val name: String)

class AppModel(
    val appName: String?,
    val appVersion: String?,
    val appVersionCode: Long?,
    val appId: String?,
    val appPackage: String?,
    val minSdkVersion: Int?,
    val targetSdkVersion: Int?
)

class OSModel(val name: String, val version: String?, val apiLevel: Int, val isRooted: Boolean)

class DeviceModel(
    val model: String?,
    val modelId: String?,
    val arch: String?,
    val manufacturer: String?,
    val carrier: String?,
    val brand: String?,
    val totalMemory: Long?,
    val freeMemory: Long?,
    val charging: Boolean?,
    val emulator: Boolean,
    val screenDensity: Int?,
    val screenResolution: String
)

class UserModel(val customId: String, val adId: String?, val androidId: String?)

class TagsModel(
    val brand: String?,
    val buildPackage: String?,
    val buildPlatform: String,
    val minSdk: Int?,
    val targetSdk: Int?,
    val buildVariant: String,
    val level: String,
    val version: String?,
    val rooted: Boolean,
    val session: Int,
    val isTaggedUser: Boolean
)

class ExtrasModel(val pendingEvents: Int, val hasWrapper: Boolean)

class ExceptionModel(val type: String?, val value: String?, val stackTrace: StackTraceModel)

class StackTraceModel(val frames: List<FrameModel>)

class FrameModel(val module: String, val file: String, val nativeCode: Boolean, val method: String, val line: Int)
