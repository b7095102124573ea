package app.tasks

/** Throws the given throwable as it is. */
object ErrorRaiser {
    @JvmStatic
    fun raise(throwable: Any): Nothing = throw throwable as Throwable
}
