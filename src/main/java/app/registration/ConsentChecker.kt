package app.registration

import android.content.Context
import debug.BrimevioConfig

/**
 * Whether the push SDK may collect the device's identifiers: the user's consent (ConsentManager,
 * given unless the app says otherwise).
 */
class ConsentChecker(
    private val context: Context,
    private val consentManager: ConsentManager,
    private val config: BrimevioConfig
) {
    fun hasUserConsent(): Boolean = consentManager.userConsent.value ?: true
}
