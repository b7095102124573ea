package app.scheduling

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import logging.LogHelper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The analytics SDK's subscribe and call helpers (errors are logged under the given tags, never
 * thrown) and its cleaning of device strings.
 */
object SafeStrings {

    private fun logError(tags: Array<String>, throwable: Throwable) {
        LogHelper.logger.errorWithThrowable(tags.firstOrNull() ?: "Metrix", "Unhandled error in the analytics SDK", throwable)
    }

    /**
     * Subscribes onNext to the observable. An error goes to onError, or is logged when it is null.
     * Bit 2 of mask is the null onError of a call that leaves it out.
     */
    @JvmStatic
    fun <T : Any> subscribeObservable(
        observable: Observable<T>,
        tags: Array<String>,
        onError: ((Throwable) -> Unit)?,
        onNext: (T) -> Unit,
        @Suppress("UNUSED_PARAMETER") mask: Int
    ) {
        observable.subscribe({ onNext(it) }, { onError?.invoke(it) ?: logError(tags, it) })
    }

    /** Runs onComplete when the completable completes; an error is logged. */
    @JvmStatic
    fun subscribeCompletable(completable: Completable, tags: Array<String>, onComplete: () -> Unit) {
        completable.subscribe({ onComplete() }, { logError(tags, it) })
    }

    /** Enqueues the call; its answer goes to onResponse, a failure or an error status is logged. */
    @JvmStatic
    fun <T> enqueueCall(call: Call<T>, tags: Array<String>, onResponse: ((T?) -> Unit)?) {
        call.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                if (response.isSuccessful) onResponse?.invoke(response.body())
                else logError(tags, IllegalStateException("HTTP ${response.code()} from ${call.request().url()}"))
            }

            override fun onFailure(call: Call<T>, t: Throwable) = logError(tags, t)
        })
    }

    /** The string without control characters and surrounding blanks; null stays null. */
    @JvmStatic
    fun sanitize(value: String?): String? = value?.filter { !it.isISOControl() }?.trim()
}
