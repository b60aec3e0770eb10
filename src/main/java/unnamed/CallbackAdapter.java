/*
 * A bound function reference whose single-argument invoke dispatches on kind. Kind 0 reports the
 * value as a Throwable through ErrorReporter and returns UnitValue.INSTANCE. Any other kind passes
 * it as a String to SendManager.missingImageHint. The receiver must match the chosen kind, or the
 * cast fails.
 */
package unnamed;

public final class CallbackAdapter extends BoundFunctionReference implements ClickHandler {
   public final byte kind;

   public CallbackAdapter(int arity, Object receiver, Class owner, String name, String signature, int flags, byte kind) {
      super(arity, receiver, owner, name, signature, flags);
      this.kind = kind;
   }

   @Override
   public final Object invoke(Object value) {
      // kind selects which bound function this reference forwards to
      switch (this.kind) {
         case 0:
            Throwable error = (Throwable)value;
            ((ErrorReporter)this.receiver).report(error);
            return UnitValue.INSTANCE;
         default:
            String text = (String)value;
            // Makes a null text fail here with NullPointerException.
            text.getClass();
            return ((SendManager)this.receiver).missingImageHint(text);
      }
   }
}
