package ir.metrix

import app.data.Duration

/**
 * The install referrer as the store gave it: whether it was had, when the install began and when
 * the referring link was clicked (server time), and the referrer string.
 */
class ReferrerData(
    val availability: Boolean = false,
    val installBeginTime: Duration? = null,
    val referralClickTime: Duration? = null,
    val referrer: String? = null
)
