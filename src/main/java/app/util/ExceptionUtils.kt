@file:JvmName("ExceptionUtils")

package app.util

import app.data.Duration
import java.util.concurrent.TimeUnit

/*
 * Duration helpers of the push SDK's messaging code.
 */

fun millisToDuration(millis: Long): Duration = Duration(millis, TimeUnit.MILLISECONDS)

/** The window over which repeated log records are aggregated into one. */
fun aggregationTime(millis: Long): Duration = Duration(millis, TimeUnit.MILLISECONDS)
