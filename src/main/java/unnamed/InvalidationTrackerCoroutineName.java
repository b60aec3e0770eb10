/*
 * A coroutine context element with a fixed name for invalidation-tracker refreshes. Every instance
 * equals every other and shares one constant hash, whatever key it was built with.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineName;

public final class InvalidationTrackerCoroutineName extends ContextElementBase {
   /**
    * Reuses CoroutineName.Key, so in a context this element takes the same slot as any
    * CoroutineName.
    */
   public static final CoroutineContext.Key roomTrackerKey = CoroutineName.Key;

   public InvalidationTrackerCoroutineName(CoroutineContext.Key key) {
      super(key);
   }

   @Override
   public final boolean equals(Object other) {
      boolean result;
      // True for the same object or any instance of this class; the key is never compared.
      if (this != other && !(other instanceof InvalidationTrackerCoroutineName)) {
         result = false;
      } else {
         result = true;
      }

      return result;
   }

   @Override
   public final int hashCode() {
      return 1115242006;
   }

   @Override
   public final String toString() {
      return "CoroutineName(Room Invalidation Tracker Refresh)";
   }
}
