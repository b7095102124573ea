@file:JvmName("HexUtils")

package consent

import debug.BrimevioConfig

/*
 * The consent settings kept in the SDK's config.
 */

/** The user's consent as ConsentManager stores it ("user_consent_provided"), or null while it was never given or refused. */
fun readUserConsent(config: BrimevioConfig): Boolean? =
    config.getString("user_consent_provided", "").takeUnless { it.isEmpty() }?.toBoolean()
