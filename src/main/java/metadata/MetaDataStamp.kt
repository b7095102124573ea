package metadata

/**
 * The metadata stamps a parcel carries, each under its name in the parcel's "metaData". The
 * events sender attaches one of each, in this order (see app.dispatch.ParcelMapper).
 */
enum class MetaDataStamp(val stampName: String) {
    APP_INFO_STAMP("appInfo"),
    DEVICE_INFO_STAMP("deviceInfo"),
    OS_INFO_STAMP("osInfo"),
    NETWORK_INFO_STAMP("networkInfo"),
    USER_INFO_STAMP("userInfo"),
    SESSION_INFO_STAMP("sessionInfo"),
    REFERRER_INFO_STAMP("referrerInfo"),
    SDK_INFO_STAMP("sdkInfo"),
    INSTALL_INFO_STAMP("installInfo"),
    BUILD_INFO_STAMP("buildInfo")
}
