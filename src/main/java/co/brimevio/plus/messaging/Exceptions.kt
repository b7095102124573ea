package co.brimevio.plus.messaging

import co.brimevio.plus.internal.BrimevioException

class MessageHandlingException(message: String, cause: Throwable?) : BrimevioException(message, cause)

class MessageRestoreException(message: String, cause: Throwable?) : BrimevioException(message, cause)

class ParcelParseException(message: String, cause: Throwable? = null) : BrimevioException(message, cause)

/** A parcel the courier refused for its size: the sender splits it and sends the halves. */
open class ParcelTooBigException(message: String, cause: Throwable? = null) : BrimevioException(message, cause)

/** A parcel that could not be sent as it is (e.g. too big and not to be split further). */
class ParcelSendingException(message: String, cause: Throwable?) : BrimevioException(message, cause)

class NoAvailableCourierException : BrimevioException("No courier is available")
