/*
 * Stores the short array returned by ByteUtils.copyOf for the given shorts.
 */
package unnamed;

public final class ShortArrayValue {
   public final short[] values;

   public ShortArrayValue(short[] shorts) {
      this.values = ByteUtils.copyOf(shorts);
   }
}
