package app.scheduling

import com.jakewharton.rxrelay3.BehaviorRelay
import io.reactivex.rxjava3.core.Completable

/**
 * The analytics SDK's start-up signals: pre-init done (stored events may be restored), the install
 * referrer settled (had or given up on), and the config updated from the server.
 */
class MetrixLifecycle {
    @JvmField val preInitRelay: BehaviorRelay<Boolean> = BehaviorRelay.createDefault(false)
    @JvmField val referrerRelay: BehaviorRelay<Boolean> = BehaviorRelay.createDefault(false)
    private val configRelay: BehaviorRelay<Boolean> = BehaviorRelay.createDefault(false)

    fun preInitialized() = preInitRelay.accept(true)

    fun referrerSettled() = referrerRelay.accept(true)

    fun configUpdated() = configRelay.accept(true)

    /** Completes once the config has been updated in this run, at once if it already was. */
    fun waitForConfigUpdate(): Completable =
        configRelay.filter(ReadyFilter.instance).take(1L).ignoreElements()
}
