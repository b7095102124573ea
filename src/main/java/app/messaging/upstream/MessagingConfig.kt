@file:JvmName("MessagingConfig")

package app.messaging.upstream

import app.data.Duration
import debug.BrimevioConfig
import java.util.concurrent.TimeUnit

/*
 * The messaging settings kept in the SDK's config (the push server may change them).
 */

/** How long buffered upstream messages wait before the sender runs for them (0: no flush). */
val BrimevioConfig.upstreamFlushDelay: Duration
    get() = Duration(getLong("upstream_flush_delay", 60_000L), TimeUnit.MILLISECONDS)

/** The largest parcel, in bytes of message JSON; set to the outbound courier's type when it is selected. */
val BrimevioConfig.upstreamMaxParcelSize: Int
    get() = getInteger("upstream_max_parcel_size", 750)
