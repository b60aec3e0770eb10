/*
 * Holds a resume decision in a volatile int that is read and changed only through Unsafe, at a
 * field offset looked up once when the class loads. resumeWith forwards to resumeInternal, which
 * loops on compare-and-swap so that concurrent callers act on one consistent decision value.
 */
package unnamed;

import sun.misc.Unsafe;

public final class SafeContinuation extends ResumableContinuation {
   public static final long decisionOffset;
   private volatile int _decision$volatile;

   static {
      try {
         // getDeclaredField needs the exact field name as a string, so renaming the field without
         // changing this text makes class initialization fail.
         decisionOffset = UnsafeHolder.unsafe.objectFieldOffset(SafeContinuation.class.getDeclaredField("_decision$volatile"));
      } catch (Throwable thrown) {
         throw rethrowUnchecked(thrown);
      }
   }

   @Override
   public final void resumeWith(Object state) {
      this.resumeInternal(state);
   }

   // Decision 0 is swapped to 2; decision 1 means the result must be dispatched
   @Override
   public final void resumeInternal(Object state) {
      int decision;
      Unsafe unsafe;
      long offset;
      // If the compare-and-swap loses a race, the loop reads the decision again, so a concurrent
      // change to 1 or 2 goes to the branches above instead of being overwritten.
      do {
         unsafe = UnsafeHolder.unsafe;
         offset = decisionOffset;
         decision = unsafe.getIntVolatile(this, offset);
         if (decision != 0) {
            if (decision != 1) {
               Logger.error("Already resumed");
            } else {
               AppUtils.dispatchResume(ContinuationUtils.intercepted(this.continuation), ByteUtils.toResult(state));
            }

            return;
         }
      } while (!unsafe.compareAndSwapInt(this, offset, decision, 2));

   }

   public SafeContinuation(ResumeTarget target, ExecutionContext context) {
      super(target, context);
   }

   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
