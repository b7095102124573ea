@file:JvmName("Plog")

package logging

/**
 * The name the Kotlin callers use for the SDK's one logger (`Plog.debug(..)`, `Plog.warn.withMessage(..).log()`):
 * it is LogHelper.logger itself.
 */
val Plog: Logger2
    get() = LogHelper.logger
