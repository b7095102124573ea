package co.brimevio.plus

import co.brimevio.plus.internal.BrimevioException

/** A value the app's manifest gives the SDK (its meta-data) that the SDK can't read. */
class BrimevioManifestException(message: String) : BrimevioException(message)
