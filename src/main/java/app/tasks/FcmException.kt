package app.tasks

import co.brimevio.plus.internal.BrimevioException

open class FcmException(message: String, cause: Throwable?) : BrimevioException(message, cause)
