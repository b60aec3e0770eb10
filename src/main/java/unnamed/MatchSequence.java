/*
 * A Sequence whose iterator is built from source according to kind. Kind 0 is an Iterable, 1 a
 * MatchIterator over this object, 2 a Kotlin sequence builder function, 3 a ready-made Iterator,
 * and any other value a CharSequence walked char by char.
 */
package unnamed;

import java.util.Iterator;

import kotlin.jvm.functions.Function2;

public final class MatchSequence implements Sequence {
   public final byte kind;
   public final Object source;

   public MatchSequence(Object source, byte kind) {
      this.kind = kind;
      this.source = source;
   }

   /**
    * Fixes kind 1 and stores the function as source, so iterator() hands this whole object to
    * MatchIterator.
    */
   public MatchSequence(DispatchFunction function) {
      this.kind = (byte)1;
      SequenceDefaults marker = SequenceDefaults.INSTANCE;
      this.source = function;
   }

   @Override
   public final Iterator iterator() {
      byte kind = this.kind;
      Object source = this.source;
      switch(kind) {
      case 0:
         return ((Iterable)source).iterator();
      case 1:
         return new MatchIterator((MatchSequence)this);
      case 2:
         return kotlin.sequences.SequencesKt.iterator((Function2)source);
      case 3:
         // Hands back the same stored iterator on every call, so a second traversal continues
         // where the first stopped.
         return (Iterator)source;
      default:
         return new CharSequenceIterator((CharSequence)source);
      }
   }
}
