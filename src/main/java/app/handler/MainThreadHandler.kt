/*
 * Creates Handlers for a Looper, asynchronous where the platform allows it. The first use of the
 * object also wraps an async main-looper handler in a MainHandler.
 */
package app.handler

import android.os.Build
import android.os.Handler
import android.os.Looper
import java.lang.reflect.Constructor

object MainThreadHandler {

    init {
        // Built eagerly; a failure is swallowed and leaves no handler
        runCatching {
            val handler = createHandler(
                looper = Looper.getMainLooper(),
                async = true
            )
            MainHandler(handler, null, false)
        }.getOrNull()
    }

    @JvmStatic
    fun createHandler(looper: Looper, async: Boolean): Handler =
        if (async) {
            // On API 28 and above, Handler.createAsync is called through reflection. Older
            // versions use the hidden (Looper, Callback, boolean) constructor and fall back to an
            // ordinary synchronous Handler when it is missing.
            when {
                Build.VERSION.SDK_INT >= 28 -> {
                    Handler::class.java.getDeclaredMethod(
                        "createAsync",
                        Looper::class.java
                    ).invoke(null, looper) as Handler
                }

                else -> {
                    reflectiveCreate(looper)
                }
            }
        } else {
            Handler(looper)
        }

    private fun reflectiveCreate(looper: Looper): Handler {
        // Only a missing constructor is caught here, so other reflection errors reach the caller.
        val constructor: Constructor<Handler> = try {
            Handler::class.java.getDeclaredConstructor(
                Looper::class.java,
                Handler.Callback::class.java,
                Boolean::class.java
            )
        } catch (e: NoSuchMethodException) {
            // Hidden async constructor is not available
            return Handler(looper)
        }
        return constructor.newInstance(looper, null, true)
    }
}
