/*
 * Records a Throwable together with a handled flag kept as a volatile int, 1 for handled and 0 for
 * not. The static block finds that field's memory offset once at class load, so the flag can be
 * reached through UnsafeAccess.UNSAFE.
 */
package unnamed;

public class HandledFailure {
   private volatile int _handled$volatile;
   public static final long handledOffset;
   public final Throwable cause;

   static {
      try {
         // The field is found by its name string, so renaming it makes class initialization fail.
         handledOffset = UnsafeAccess.UNSAFE.objectFieldOffset(HandledFailure.class.getDeclaredField("_handled$volatile"));
      } catch (Throwable error) {
         // rethrow never returns and throws the original error unchanged. The outer throw only
         // ends the block so handledOffset stays definitely assigned.
         throw rethrow(error);
      }
   }

   public HandledFailure(Throwable cause, boolean handled) {
      this.cause = cause;
      this._handled$volatile = handled ? 1 : 0;
   }

   // Throws any throwable without declaring it as checked.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   @Override
   public final String toString() {
      // Uses the runtime class, so a subclass prints its own simple name, for example
      // "Sub[java.io.IOException]".
      StringBuilder builder = new StringBuilder(this.getClass().getSimpleName());
      builder.append('[');
      builder.append(this.cause);
      builder.append(']');
      return builder.toString();
   }
}
