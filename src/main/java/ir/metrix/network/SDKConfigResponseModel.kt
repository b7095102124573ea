package ir.metrix.network

import app.data.Duration

/** The server's config answer: its settings and its current time. */
class SDKConfigResponseModel(
    @JvmField val config: SDKConfig,
    @JvmField val timestamp: Duration
)
