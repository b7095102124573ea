package ir.metrix.network

import app.data.Duration
import java.util.concurrent.TimeUnit

/**
 * The analytics SDK's settings that its server decides. Each field has the value used until the
 * server's config answer says otherwise.
 */
class SDKConfig(
    @JvmField val maxPendingCustomEvents: Int = 100,
    @JvmField val maxPendingRevenueEvents: Int = 100,
    @JvmField val maxPendingSessionEvents: Int = 200,
    @JvmField val maxPendingSystemEvents: Int = 50,
    @JvmField val eventsSendDelay: Duration = Duration(10, TimeUnit.SECONDS),
    @JvmField val eventsBatchSize: Int = 5,
    @JvmField val sendingEnabled: Boolean = true,
    @JvmField val sessionEndThreshold: Duration = Duration(30, TimeUnit.SECONDS),
    @JvmField val sentryDsn: String = ""
)
