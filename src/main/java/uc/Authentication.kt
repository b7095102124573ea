package uc

/**
 * The signature the app can give the analytics SDK for its parcels. The app gives none, so parcels
 * go unsigned.
 */
class Authentication {
    class SdkSignature(
        val signatureSecretId: Long = 0,
        val appId: Long = 0,
        val adId: Long = 0,
        val advertisingIdentifier: Long = 0,
        val osVersion: Long = 0
    )

    val isSdkSigned: Boolean = false
    val sdkSignature: SdkSignature = SdkSignature()
}
