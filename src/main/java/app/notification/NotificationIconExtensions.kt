@file:JvmName("NotificationIconExtensions")

package app.notification

import android.content.Context

// The icon lookups of NotificationIconsKt as the Kotlin callers (NotificationBuilderStep) use them, on a Context.

fun Context.getIconResId(name: String?): Int = NotificationIconsKt.getIconResId(this, name)

fun Context.getDensityIconUrl(iconUrl: String): String = NotificationIconsKt.getDensityIconUrl(this, iconUrl)
