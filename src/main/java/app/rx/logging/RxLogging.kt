@file:JvmName("RxLogging")

package app.rx.logging

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

/*
 * The Kotlin callers' forms of RxLoggingKt's subscribe helpers: errors are logged under the given tags.
 */

/**
 * Keeps consuming: an exception thrown by onNext goes to onError (or is logged) and does not end the subscription.
 */
fun <T> Observable<T>.keepDoingAndLog(
    vararg errorLogTags: String,
    onError: ((Throwable) -> Unit)? = null,
    onNext: ((T) -> Unit)? = null
) = RxLoggingKt.keepDoing(this, arrayOf(*errorLogTags), onError, onNext)

fun Completable.subscribeAndLogErrors(vararg errorLogTags: String, onComplete: (() -> Unit)? = null) =
    RxLoggingKt.justDo(this, arrayOf(*errorLogTags), onComplete)

fun <T> Observable<T>.subscribeAndLogErrors(vararg errorLogTags: String, onNext: ((T) -> Unit)? = null) =
    RxLoggingKt.justDo(this, arrayOf(*errorLogTags), onNext)

fun <T> Single<T>.subscribeAndLogErrors(vararg errorLogTags: String, onSuccess: ((T) -> Unit)? = null) =
    RxLoggingKt.justDo(this, arrayOf(*errorLogTags), onSuccess)
