package coroutines;

/**
 * A general purpose [Error] that indicates an internal error.
 */
public final class CoroutineInternalError extends Error {
   /**
    * Extends Error, so handlers that catch Exception do not catch it.
    */
   public CoroutineInternalError(String message, Throwable cause) {
      super(message, cause);
   }
}
