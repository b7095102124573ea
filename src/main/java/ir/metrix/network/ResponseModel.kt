package ir.metrix.network

import app.data.Duration

/** The server's answer to a parcel of events: whether it took them, and its current time. */
class ResponseModel(
    @JvmField val status: String,
    @JvmField val timestamp: Duration
)
