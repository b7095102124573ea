package coroutines;

import debug.IdentityUtils;
import internal.MainDispatcherHolder;

/**
 * Base class for dispatchers bound to the main thread.
 */
public abstract class MainDispatcher extends BaseDispatcher {
   /**
    * Returns "Dispatchers.Main" or "Dispatchers.Main.immediate" when this is the loaded main
    * dispatcher or its immediate variant, otherwise null.
    */
   public final String name() {
      BaseDispatcher defaultDispatcher = Dispatchers.defaultDispatcher;
      MainDispatcher main = MainDispatcherHolder.dispatcher;
      if (this == main) {
         return "Dispatchers.Main";
      }
      MainDispatcher immediate = null;
      try {
         // Asks the loaded main dispatcher, not this one, for its immediate variant. If it has
         // none, the call throws and that is read as "no match".
         immediate = main.immediate();
      } catch (UnsupportedOperationException e) {
         // the main dispatcher has no immediate variant
      }
      if (this == immediate) {
         return "Dispatchers.Main.immediate";
      }
      return null;
   }

   @Override
   public String toString() {
      String name = this.name();
      if (name == null) {
         // Any dispatcher other than the loaded main one or its immediate variant is labelled by
         // class name and identity hash, so each gets its own label.
         name = this.getClass().getSimpleName() + '@' + IdentityUtils.hashOf(this);
      }

      return name;
   }

   /**
    * The variant of this dispatcher that runs work immediately when already on the main thread.
    */
   public abstract MainDispatcher immediate();
}
