/*
 * Forwards each a call, with its cause and mode, unchanged to the wrapped aj.
 */
package unnamed;

public final class p11 implements ol1 {
   public final aj b;

   public p11(aj delegate) {
      this.b = delegate;
   }

   @Override
   public final void a(n71 cause, int mode) {
      this.b.a(cause, mode);
   }
}
