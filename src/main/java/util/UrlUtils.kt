@file:JvmName("UrlUtils")

package util

import java.net.URI
import java.net.URISyntaxException

/**
 * Whether this is a web address that can be downloaded: an http or https URL with a host.
 */
fun String?.isValidWebUrl(): Boolean {
    if (this.isNullOrBlank()) return false
    return try {
        val uri = URI(this.trim())
        (uri.scheme.equals("http", true) || uri.scheme.equals("https", true)) && !uri.host.isNullOrEmpty()
    } catch (e: URISyntaxException) {
        false
    }
}
