package app.tasks

import co.brimevio.plus.internal.BrimevioException
import co.brimevio.plus.messaging.ParcelTooBigException

open class FcmException(message: String, cause: Throwable?) : BrimevioException(message, cause)

/** FCM refused a parcel for its size (SendException.ERROR_SIZE). */
class FcmParcelTooBigException(message: String, cause: Throwable?) : ParcelTooBigException(message, cause)
