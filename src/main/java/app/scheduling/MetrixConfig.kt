package app.scheduling

import ir.metrix.network.SDKConfig
import storage.MetrixStorage

/**
 * The analytics SDK's settings as the server last gave them (stored under "sdk_config"), or the
 * defaults before any answer. An update tells the lifecycle that the config is up to date.
 */
class MetrixConfig(storage: MetrixStorage, private val lifecycle: MetrixLifecycle) {

    private val stored = storage.Preference("sdk_config", SDKConfig(), SDKConfig::class.java)

    fun config(): SDKConfig = stored.get()

    fun update(config: SDKConfig) {
        stored.set(config)
        lifecycle.configUpdated()
    }
}
