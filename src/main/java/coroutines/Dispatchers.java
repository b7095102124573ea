package coroutines;

import scheduling.DefaultDispatchers;

public final class Dispatchers {
   /**
    * The default dispatcher: the scheduler-based one when the flag is enabled, otherwise the fallback.
    */
   public static final BaseDispatcher defaultDispatcher = FeatureFlags.enabled ? DefaultDispatchers.instance : OutboundCourier.fallback;

   static {
      // Reading the instance makes UnconfinedDispatcher initialize together with this class.
      UnconfinedDispatcher unconfined = UnconfinedDispatcher.instance;
   }
}
