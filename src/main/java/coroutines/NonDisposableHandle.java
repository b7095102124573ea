package coroutines;

/**
 * A handle that does nothing. It always returns `false` when asked if it
 * [childCancelled].
 */
public final class NonDisposableHandle implements DisposableHandle, ChildHandle {
   /**
    * Shared stateless instance. Since dispose does nothing, it can be disposed any number of
    * times.
    */
   public static final NonDisposableHandle instance = new NonDisposableHandle();
   @Override
   public void dispose() {}

   @Override
   public boolean childCancelled(Throwable cause) {
      return false;
   }

   @Override
   public String toString() {
      return "NonDisposableHandle";
   }
}
