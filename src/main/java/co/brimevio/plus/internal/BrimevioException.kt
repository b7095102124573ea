package co.brimevio.plus.internal

open class BrimevioException @JvmOverloads constructor(message: String, cause: Throwable? = null) :
    Exception(message, cause)

/** A component the SDK asked for is not part of this build or not started. */
class ComponentNotAvailableException(name: String) : BrimevioException("Component $name is not available")
